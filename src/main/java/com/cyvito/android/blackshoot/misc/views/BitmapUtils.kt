/*
 * Encodes a bitmap as PNG into an in-memory byte array. PNG is lossless, so the quality of 95 does
 * not change the output.
 */
package com.cyvito.android.blackshoot.misc.views

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

fun Bitmap.toPngBytes(): ByteArray {
    val byteArrayOutputStream = ByteArrayOutputStream()
    this.compress(Bitmap.CompressFormat.PNG, 95, byteArrayOutputStream)
    val bytesArray = byteArrayOutputStream.toByteArray()
    return bytesArray
}
