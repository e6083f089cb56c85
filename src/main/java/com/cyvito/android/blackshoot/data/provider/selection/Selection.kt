/*
 * Tracks selected medias and a count of those matching type; while medias is null, adds and
 * removes are ignored.
 */
package com.cyvito.android.blackshoot.data.provider.selection

import com.cyvito.android.blackshoot.data.model.Media
import java.util.TreeSet

open class Selection {

    // Number of selected medias of [type], or of any type when [type] is null
    open var count: Int = 0
    open var medias: TreeSet<Media>? = null
    open var type: Media.MediaType? = null

    fun addMedia(media: Media) {
        // add and remove return false for duplicates or absent medias, so count changes only when
        // the set really changes. Changing type later does not recount.
        if (medias?.add(media) == true) {
            if (type == null || type == media.type) {
                count++
            }
        }
    }

    fun removeMedia(media: Media) {
        if (medias?.remove(media) == true) {
            if (type == null || type == media.type) {
                count--
            }
        }
    }

    fun reset() {
        medias = null
        type = null
        count = 0
    }

}
