/*
 * Accepts a file name when it ends with any of the given extensions, matching case exactly; a null
 * name or an empty extension list accepts nothing.
 */
package com.cyvito.android.blackshoot.data.provider.disk

import java.io.File
import java.io.FilenameFilter

internal class ExtensionFilter(private vararg val extensions: String) : FilenameFilter {

    override fun accept(dir: File?, name: String?): Boolean {
        for (e in extensions) {
            if (name?.endsWith(e) == true) {
                return true
            }
        }
        return false
    }

}
