package androidx.core.util

import android.util.AtomicFile

fun AtomicFile.writeBytes(bytes: ByteArray) {
    val stream = startWrite()
    try {
        stream.write(bytes)
    } catch (e: Throwable) {
        failWrite(stream)
        throw e
    }
    finishWrite(stream)
}
