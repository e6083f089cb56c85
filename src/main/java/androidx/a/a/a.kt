@file:JvmName("a")

package androidx.a.a

import android.util.AtomicFile

fun a(file: AtomicFile, bytes: ByteArray) {
    val stream = file.startWrite()
    try {
        stream.write(bytes)
    } catch (e: Throwable) {
        file.failWrite(stream)
        throw e
    }
    file.finishWrite(stream)
}
