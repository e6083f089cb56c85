/*
 * Describes one captured photo or video by its file path, capture timestamp and type. Instances
 * sort newest first. It also derives a file URI and a path inside an "edited" subfolder beside the
 * file. It can travel through a Parcel, and writing and reading must keep the same field order:
 * path, timestamp, type name.
 */
package com.cyvito.android.blackshoot.data.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.io.File

@SuppressLint("ParcelCreator")
data class Media(
        val path: String,
        val timestamp: Long,
        val type: MediaType) : Parcelable, Comparable<Media> {

    enum class MediaType {
        PHOTO,
        VIDEO;

        val mimeType: String
            get() = when (this) {
                PHOTO -> "image/jpeg"
                VIDEO -> "video/mp4"
            }
    }

    /**
     * Natural ordering delegates to compareTimestamps, so sorting puts the larger timestamp first;
     * timestamps 5 and 9 sort as 9, 5.
     */
    override fun compareTo(other: Media): Int = compareTimestamps(other)

    // Most recent media first
    fun compareTimestamps(other: Media): Int =
            if (other.timestamp < timestamp) {
                -1
            } else if (other.timestamp == timestamp) {
                0
            } else {
                1
            }

    /**
     * Last segment after splitting on the platform separator; "/a/b/c.jpg" gives "c.jpg".
     */
    private val fileName : String = path.split(File.separator).last()

    val uri : String = "file://$path"

    /**
     * Inserts the edited folder before the file name, so "/a/b/c.jpg" becomes "/a/b/edited/c.jpg".
     */
    val editedPath : String = path.replace(fileName, "edited${File.separator}$fileName")

    // Parcelable

    override fun describeContents(): Int = 0

    /**
     * This write order must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeLong(timestamp)
        dest.writeString(type.name)
    }

    companion object CREATOR : Parcelable.Creator<Media> {
        /**
         * Reads fields in write order; valueOf throws if the stored type name matches no constant.
         */
        override fun createFromParcel(parcel: Parcel): Media = Media(
                parcel.readString()!!,
                parcel.readLong(),
                MediaType.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<Media?> = arrayOfNulls(size)
    }
}
