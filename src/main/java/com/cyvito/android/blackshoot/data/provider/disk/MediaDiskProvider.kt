/*
 * Manages the app's media folder on disk. It prepares the folder, lists its photos and videos as
 * Media, creates new media from bytes or from a video file, and deletes medias together with their
 * edited copies. New files are named from the current time in milliseconds plus the type's
 * extension, and that same timestamp becomes the Media's timestamp.
 */
package com.cyvito.android.blackshoot.data.provider.disk

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.misc.utils.FileUtils
import java.io.File
import java.util.Locale
import java.util.TreeSet

open class MediaDiskProvider(private val appContext: Context) : BaseDiskProvider() {

    /**
     * Runs before every creation so that the base folder, an empty .nomedia marker and the edited
     * subfolder exist. Repeated calls leave existing ones alone.
     */
    internal open fun prepareFolders(baseFolder: String) {
        val base = createFolder(baseFolder)
        createFile(".nomedia", base)
        createSubFolder("edited", base)
    }

    internal open fun listMedias(baseFolder: String) : TreeSet<Media> {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            throw  SecurityException("READ_EXTERNAL_STORAGE not granted")
        }
        // A sorted set orders medias by Media's own comparison and drops any that compare equal.
        val medias = sortedSetOf<Media>()

        // Only files whose extension FileUtils reports as ".mp4" or ".jpg" are added; any other
        // result is skipped.
        listFiles(baseFolder, ".jpg", ".mp4").forEach { file ->
            when (FileUtils.getExtension(file)) {
                ".mp4" -> medias.add(Media(file.path, file.lastModified(), Media.MediaType.VIDEO))
                ".jpg" -> medias.add(Media(file.path, file.lastModified(), Media.MediaType.PHOTO))
            }
        }
        return medias
    }

    /**
     * For photos, the edited copy at editedPath is deleted too, and missing files are skipped.
     */
    private fun deleteMedia(media: Media) {
        deleteFile(media.path)
        deletePhotoFile(media)
    }

    internal fun deleteMedias(medias: List<Media>) {
        medias.forEach { deleteMedia(it) }
    }

    private fun deletePhotoFile(media: Media) {
        if (media.type == Media.MediaType.PHOTO) {
            deleteFile(media.editedPath)
        }
    }

    internal fun createPhoto(baseFolder: String, data: ByteArray) : Media {
        prepareFolders(baseFolder)
        val medie = newMediaFile(baseFolder, Media.MediaType.PHOTO)
        this.writeFile(data, medie.path)
        return medie.toMedia()
    }

    internal fun copyEditedPicture(editedPicturePath: String, picture: Media) : Long {
        return copyFile(editedPicturePath, picture.editedPath)
    }

    internal fun createVideo(baseFolder: String, video: File) : Media {
        prepareFolders(baseFolder)
        val medie = newMediaFile(baseFolder, Media.MediaType.VIDEO)
        copyFile(video.path, medie.path)
        return medie.toMedia()
    }

    private fun newMediaFile(baseFolder: String, type: Media.MediaType) : MediaItem {
        return MediaItem.createMediaItem(baseFolder, type)
    }

    class MediaItem(val path: String, private val timestamp: Long, private val type: Media.MediaType) {

        fun toMedia(): Media {
            return Media(path, timestamp, type)
        }

        companion object MediaItemFactory {
            fun createMediaItem(baseFolder: String, type: Media.MediaType) : MediaItem {
                val timestamp = System.currentTimeMillis()
                // baseFolder is joined to the name with no separator, so it must end with one. For
                // "/m/" at 1500000000000 ms, a photo gets "/m/1500000000000.jpg", and two calls in
                // the same millisecond produce the same path.
                val path = when (type) {
                    Media.MediaType.VIDEO -> "$baseFolder${String.format(
                            Locale.FRANCE,"%d%s", timestamp, ".mp4")}"
                    Media.MediaType.PHOTO -> "$baseFolder${String.format(
                            Locale.FRANCE,"%d%s", timestamp, ".jpg")}"
                }
                return MediaItem(path, timestamp, type)
            }
        }
    }
    
}
