/*
 * Checks how the gallery view model turns media files into one flat list. Each day's date header
 * comes before that day's medias, and both days and medias run newest first. Each media is paired
 * with its position among all medias.
 */
package com.cyvito.android.blackshoot.module.gallery

import com.cyvito.android.blackshoot.AppTest
import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.data.model.Media.MediaType
import com.cyvito.android.blackshoot.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class GalleryGroupingTest : AppTest() {

    /**
     * Sets a local time on the given day and hour in January 2024. Calendar.set() leaves the
     * current millisecond in place, so the division and multiplication cut it to whole seconds and
     * repeated calls return the same value.
     */
    private fun time(day: Int, hour: Int) = Calendar.getInstance().apply { set(2024, Calendar.JANUARY, day, hour, 0, 0) }
        .timeInMillis / 1000 * 1000

    @Test
    fun eachDayHeadsItsMedias_daysAndMediasNewestFirst_indexesFollowTheWholeList() {
        grantPermissions()
        // Newest first is Friday then Thursday, the reverse of the headers' alphabetical order.
        val thursday = Media(mediaFile("thu.jpg", time(4, 10)).path, time(4, 10), MediaType.PHOTO)
        val morning = Media(mediaFile("fri.jpg", time(5, 9)).path, time(5, 9), MediaType.PHOTO)
        val evening = Media(mediaFile("fri.mp4", time(5, 18)).path, time(5, 18), MediaType.VIDEO)
        val viewModel = GalleryMediaViewModel(repository)
        var items: List<Any>? = null
        // observeForever needs no lifecycle owner. It keeps only the latest non-null sorted list.
        viewModel.uiData.observeForever { data -> data?.sortedMedias?.let { items = it } }
        viewModel.onCreate()
        // onCreate starts the loading, and idleUntil runs the loopers until the first list
        // arrives.
        idleUntil { items != null }

        // The numbers run across the whole list, not within a day, and headers get none.
        // Thursday's photo is 2, not 0, because Friday's two medias come before it.
        assertEquals(listOf("Friday, January 5, 2024", 0 to evening, 1 to morning, "Thursday, January 4, 2024", 2 to thursday),
            items)
    }
}
