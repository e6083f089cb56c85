package com.cyvito.android.blackshoot.misc.views

import android.net.Uri
import android.util.AtomicFile
import java.io.File

/**
 * Only the URI's path part is kept; scheme and query are dropped.
 */
fun String.uriToFile(): File {
    val uri = Uri.parse(this)
    val fileUri = uri.path
    return File(fileUri)
}

fun String.toFile() = uriToFile()
fun String.toAtomicFile() = AtomicFile(toFile())
