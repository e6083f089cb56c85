package com.cyvito.android.blackshoot.data

import android.content.Context
import com.cyvito.android.blackshoot.AppTest
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.data.model.Media.MediaType
import com.cyvito.android.blackshoot.data.provider.disk.BaseDiskProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class MediaRepositoryTest : AppTest() {

    private fun published() = repository.mediasSubject.value!!.map { File(it.path).name }

    private fun openFiles() = File("/proc/self/fd").list()!!.size

    @Test
    fun filtersTheCachedMedias_andCountsNewOnesOfTheFilteredType() {
        grantPermissions()
        mediaFile("a.jpg", NOON)
        mediaFile("b.mp4", NOON - 1000)
        mediaFile("c.txt")
        repository.refreshMedias().blockingAwait()
        assertEquals(listOf("a.jpg", "b.mp4"), published())

        // The cache answers from now on: a file gone from the disk stays listed.
        File(mediaFolder, "b.mp4").delete()
        repository.refreshMedias().blockingAwait()
        repository.setFilter(MediaType.VIDEO)
        assertEquals(listOf("b.mp4"), published())

        repository.saveImage(byteArrayOf(1)).blockingAwait()
        assertEquals(0, repository.getFilterIndex())
        Thread.sleep(5)
        val openFiles = openFiles()
        repository.importVideo(File(app.cacheDir, "new.mp4").apply { writeBytes(byteArrayOf(1)) }).blockingAwait()
        assertEquals(openFiles, openFiles())
        assertEquals(1, repository.getFilterIndex())
        assertEquals(2, published().size)
        assertTrue(published().all { it.endsWith(".mp4") })

        repository.resetFilter()
        assertEquals(0, repository.getFilterIndex())
        assertEquals(MediaType.VIDEO, repository.getFilter())
        repository.setFilter(null)
        assertEquals(4, published().size)
    }

    @Test
    fun setFolderRejectsMissingFoldersFilesAndFoldersItCannotPrepare() {
        val file = File(mediaFolder, "a.jpg").apply { writeBytes(byteArrayOf(1)) }

        assertTrue(repository.setFolder(File(mediaFolder, "missing").path).blockingGet()
            is BaseDiskProvider.FolderNotFoundException)
        assertTrue(repository.setFolder(file.path).blockingGet() is BaseDiskProvider.FileNotAFolderException)
        // Nothing can be created in /proc, not even by root: the "edited" folder fails.
        assertTrue(repository.setFolder("/proc/").blockingGet() is BaseDiskProvider.FolderNotCreatedException)
        assertEquals(mediaFolder.path + "/", repository.settings.baseFolder)
    }

    @Test
    fun ratePopupShowsAtMostOnceEveryFifteenDays() {
        val prefs = app.getSharedPreferences("blackshoot_v2", Context.MODE_PRIVATE)
        fun lastShown(daysAgo: Int) = prefs.edit().putString(app.getString(R.string.pref_key_last_show_popup_rate),
            (System.currentTimeMillis() - daysAgo * DAY).toString()).commit()

        assertFalse(repository.shouldShowRatePopup())
        lastShown(14)
        assertFalse(repository.shouldShowRatePopup())
        lastShown(16)
        assertTrue(repository.shouldShowRatePopup())
        assertFalse(repository.shouldShowRatePopup())
    }
}
