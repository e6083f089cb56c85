/*
 * Builds the path of the BlackShoots folder at the root of external storage once, on first use. It
 * ends with a separator so file names can be appended directly.
 */
package com.cyvito.android.blackshoot.misc.storage

import android.os.Environment
import java.io.File

object StoragePath {
    private val folderName = "BlackShoots" + ""

    val path = Environment.getExternalStorageDirectory().path + File.separator + folderName + File.separator
}
