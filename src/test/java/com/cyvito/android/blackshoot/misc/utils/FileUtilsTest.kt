package com.cyvito.android.blackshoot.misc.utils

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File
import java.util.Locale

class FileUtilsTest {

    private val locale = Locale.getDefault().also { Locale.setDefault(Locale.ENGLISH) }

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    @Test
    fun extensionIsTheNameFromItsLastDot() {
        assertEquals(".mp4", FileUtils.getExtension(File("/a.b/clip.v1.mp4")))
        assertEquals(".jpg", FileUtils.getExtension(File("1700000000000.jpg")))
        assertEquals("", FileUtils.getExtension(File("/a.b/README")))
    }

    @Test
    fun sizeIsPrintedInItsLargestWholeUnit() {
        assertEquals("0", FileUtils.formatSize(0))
        assertEquals("0", FileUtils.formatSize(-5))
        assertEquals("500 B", FileUtils.formatSize(500))
        assertEquals("1.5 KB", FileUtils.formatSize(1536))
        assertEquals("5 MB", FileUtils.formatSize(5L * 1024 * 1024))
    }
}
