/*
 * Drives the gallery screen over real files in the media folder. It checks that rows group by day,
 * that the tabs filter by media type, and that a media tap opens the carousel at that media's
 * index. It also checks that select mode followed by a confirmed delete removes only the chosen
 * files. Each step waits with idleUntil, because the list fills asynchronously after every change.
 */
package com.cyvito.android.blackshoot.module.gallery

import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import com.cyvito.android.blackshoot.AppTest
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.confirmSnackbar
import com.cyvito.android.blackshoot.idleUntil
import com.cyvito.android.blackshoot.itemAt
import com.cyvito.android.blackshoot.module.carousel.CarouselMediaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.text.DateFormat
import java.util.Date

class GalleryTest : AppTest() {

    @Test
    fun showsMediasByDay_filtersByTab_deletesTheSelection_opensTheCarousel() {
        grantPermissions()
        val today = mediaFile("photo-today.jpg")
        // One minute before NOON, so the video sorts after today's photo but stays on the same
        // day.
        val video = mediaFile("video-today.mp4", NOON - 60_000)
        val old = mediaFile("photo-old.jpg", NOON - 3 * DAY)
        // A file that is not a media. The five rows counted below are three medias plus two
        // headers, and the deletion at the end leaves this file untouched.
        mediaFile("notes.txt")
        val gallery = launch(GalleryMediaActivity::class.java)
        val list = gallery.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.adapter!!.itemCount == 5 }

        val day = DateFormat.getDateInstance(DateFormat.FULL)
        val adapter = list.adapter!!
        // View type 0 is a day header and 1 is a media. The rows are today's header, the photo,
        // the video, then the older day's header and its photo.
        assertEquals(listOf(0, 1, 1, 0, 1), (0 until 5).map { adapter.getItemViewType(it) })
        assertEquals(day.format(Date(today.lastModified())), (itemAt(list, 0) as android.widget.TextView).text)
        assertEquals(day.format(Date(old.lastModified())), (itemAt(list, 3) as android.widget.TextView).text)
        assertTrue(list.height > 0 && list.childCount == 5)
        // The ad frame takes no height in this run.
        assertEquals(0, gallery.findViewById<View>(R.id.adViewFrame).height)

        val tabs = gallery.findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(1)!!.select()
        // Tab 1 leaves the two headers and two photos.
        idleUntil { adapter.itemCount == 4 }
        tabs.getTabAt(2)!!.select()
        // Tab 2 leaves one header and the video.
        idleUntil { adapter.itemCount == 2 }
        tabs.getTabAt(0)!!.select()
        idleUntil { adapter.itemCount == 5 }

        // Row 4 is the old photo. It is the third media, so the carousel opens at position 2.
        itemAt(list, 4).findViewById<View>(R.id.imageView).performClick()
        val carousel = nextStarted(gallery, CarouselMediaActivity::class.java)
        assertEquals(2, carousel.getIntExtra("ITEM_INITAL_POSITION", -1))

        shadowOf(gallery).clickMenuItem(R.id.itemSelect)
        // In select mode, taps mark rows instead of opening them. Rows 1 and 4 are the two photos.
        itemAt(list, 1).findViewById<View>(R.id.imageView).performClick()
        itemAt(list, 4).findViewById<View>(R.id.imageView).performClick()
        shadowOf(gallery).clickMenuItem(R.id.itemDelete)
        confirmSnackbar(gallery)
        // Only today's header and the video remain. The old day's header goes with its last media.
        idleUntil { adapter.itemCount == 2 }
        assertFalse(today.exists())
        assertFalse(old.exists())
        assertTrue(video.exists())
        assertTrue(mediaFolder.resolve("notes.txt").exists())
    }
}
