package com.cyvito.android.blackshoot.misc.utils

import java.io.File
import java.text.DecimalFormat

object FileUtils {

    /**
     * Returns the name from its last dot onward, dot included, e.g. "clip.mp4" gives ".mp4"; a
     * name with no dot gives "".
     */
    fun getExtension(file: File): String {
        val lpPos = file.name.lastIndexOf(".")
        return if (lpPos < 0) "" else file.name.substring(lpPos)
    }

    fun formatSize(size: Long): String {
        // Zero and negative sizes print "0" and never reach the logarithm.
        if (size <= 0) return "0"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // Whole powers of 1024 in size, e.g. 1536 gives 1, printed as "1.5 KB".
        val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(size / Math.pow(1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
    }
}
