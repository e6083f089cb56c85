/*
 * Wraps java.io file operations for the disk providers: listing, creating, deleting, writing and
 * copying files. Paths arrive as strings and are turned into File or AtomicFile objects. Failed
 * folder checks throw the nested exceptions, while file creation only logs its IOException.
 */
package com.cyvito.android.blackshoot.data.provider.disk

import androidx.core.util.writeBytes
import com.cyvito.android.blackshoot.misc.utils.AppLogger
import com.cyvito.android.blackshoot.misc.views.logMessage
import com.cyvito.android.blackshoot.misc.views.toAtomicFile
import com.cyvito.android.blackshoot.misc.views.toFile
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

open class BaseDiskProvider {

    open class FolderNotFoundException(message: String?) : Exception(message)

    open class FolderNotCreatedException(message: String?) : Exception(message)

    open class FileNotAFolderException(message: String?) : Exception(message)

    /**
     * Returns the folder's entries whose names end with one of the extensions, sorted by File's
     * natural path ordering. A missing folder and a path that is not a directory both end in
     * FolderNotFoundException.
     */
    internal fun listFiles(directoryPath: String, vararg extensions: String) : List<File>{
        val folder = directoryPath.toFile()
        if (!folder.exists()) { throw FolderNotFoundException("$directoryPath folder not found") }
        if (!folder.isDirectory) { throw FolderNotFoundException("$directoryPath is not a folder") }
        val foundFiles = folder.listFiles(ExtensionFilter(*extensions))
        return foundFiles.sorted()
    }

    internal fun createFolder(path: String) : File {
        val folder = path.toFile()
        if (!folder.exists()) { folder.mkdirs() }
        // The result of mkdirs is ignored, so this second exists check is what turns a failed
        // creation into FolderNotCreatedException.
        if (!folder.exists()) { throw FolderNotCreatedException("$path not created")}
        return folder
    }

    internal fun createSubFolder(name: String, fromBase: File) : File {
        val folder = File(fromBase, name)
        if (!folder.exists()) { folder.mkdirs() }
        if (!folder.exists()) {
            throw FolderNotCreatedException("$name not created, and ${fromBase.path} exits: ${fromBase.exists()}")
        }
        return folder
    }

    internal fun createFile(name: String, fromDirectory: File) {
        try {
            val file = File(fromDirectory, name)
            // Opening and closing an output stream creates an empty file. An existing file is
            // skipped, so its content is kept.
            if (!file.exists()) { FileOutputStream(file).close() }
        } catch (e: IOException) {
            logMessage("$name not created ${e.localizedMessage}", AppLogger.Category.EXCEPTION)
        }
    }

    internal fun deleteFile(filePath: String) {
        if (filePath.toFile().exists()) {
            filePath.toFile().delete()
        }
    }

    internal fun writeFile(data: ByteArray, inFilePath: String) {
        inFilePath.toAtomicFile().writeBytes(data)
    }

    internal fun copyFile(srcPath: String, dstPath: String) : Long {
        val inStream = FileInputStream(srcPath)
        // Returns the number of bytes copied. use closes both streams even when the copy throws,
        // and an existing destination is overwritten.
        return inStream.use { FileOutputStream(dstPath).use { outStream -> inStream.copyTo(outStream) } }
    }


}
