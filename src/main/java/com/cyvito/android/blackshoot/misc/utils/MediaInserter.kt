/*
 * Registers a saved photo or video in the MediaStore, building one set of column values from a
 * Media object and inserting it into the image or video table by type.
 */
package com.cyvito.android.blackshoot.misc.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.data.model.Media.MediaType

object MediaInserter {

    fun insertMedia(cr: ContentResolver, media: Media) {
        var uri: Uri? = null

        // The timestamp fills title, display name and date taken; DATE_ADDED is the current time.
        val v = ContentValues()
        v.put(MediaStore.MediaColumns.TITLE, media.timestamp.toString())
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, media.timestamp.toString())
        v.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Shoot from BlackShoot Application!")
        v.put(MediaStore.MediaColumns.MIME_TYPE, media.type.mimeType)
        v.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis())
        v.put(MediaStore.Images.ImageColumns.DATE_TAKEN, media.timestamp)
        v.put(MediaStore.MediaColumns.DATA, media.path)

        // Types other than PHOTO and VIDEO insert nothing.
        try {
            if (media.type == MediaType.PHOTO) {
                cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v)
            } else if (media.type == MediaType.VIDEO) {
                cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v)
            }
        } catch (exception: Exception) {
            // Exceptions from insert are caught here and not passed to the caller.
            uri?.let { cr.delete(it, null, null) }
        }

    }

}
