package com.cyvito.android.blackshoot.data.provider.selection

import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.data.model.Media.MediaType
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.TreeSet

class SelectionTest {

    private val photo = Media("/m/1.jpg", 1, MediaType.PHOTO)
    private val video = Media("/m/2.mp4", 2, MediaType.VIDEO)

    @Test
    fun countsEachMediaOfItsTypeOnce_andNothingBeforeMediasAreLoaded() {
        val selection = Selection()
        selection.addMedia(photo)
        assertEquals(0, selection.count)

        selection.medias = TreeSet()
        selection.type = MediaType.PHOTO
        selection.addMedia(photo)
        selection.addMedia(photo)
        selection.addMedia(video)
        assertEquals(1, selection.count)
        selection.removeMedia(video)
        selection.removeMedia(photo)
        selection.removeMedia(photo)
        assertEquals(0, selection.count)

        selection.type = null
        selection.addMedia(photo)
        selection.addMedia(video)
        assertEquals(2, selection.count)
    }
}
