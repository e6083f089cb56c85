/*
 * Checks the video editor against the shadowed retriever, which reports a 300 ms clip at 30 frames
 * a second. The seek bar counts 10 steps. The step buttons move it by 1 and the fast ones by 5,
 * clamped to 0 and 10. Every press asks for a frame at step × 30 ms, recorded in microseconds,
 * even when the step does not change. Saving writes one JPEG to the media folder, and a confirmed
 * delete removes the clip and closes the editor.
 */
package com.cyvito.android.blackshoot.module.videoeditor

import android.view.View
import android.widget.SeekBar
import com.cyvito.android.blackshoot.AppTest
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.confirmSnackbar
import com.cyvito.android.blackshoot.idleFor
import com.cyvito.android.blackshoot.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(shadows = [ShadowFFmpegMediaMetadataRetriever::class])
class VideoEditorTest : AppTest() {

    @Test
    fun stepsFramesWithinTheVideo_savesOneAsAPhoto_deletesTheVideo() {
        grantPermissions()
        val file = mediaFile("clip.mp4")
        // launchOnVideo opens the editor on the given file.
        val editor = launchOnVideo(VideoEditorActivity::class.java, file)
        val seekBar = editor.findViewById<SeekBar>(R.id.seekBar)
        // 300 ms at 30 frames a second: the editor counts 10 steps of 30 ms.
        idleUntil { seekBar.max == 10 && ShadowFFmpegMediaMetadataRetriever.frameTimes.isNotEmpty() }

        fun press(button: Int, frame: Int) {
            editor.findViewById<View>(button).performClick()
            idleUntil { seekBar.progress == frame }
        }
        // Steps: 0 to 1, then plus 5 to 6, then 6 + 5 clamped to 10.
        press(R.id.nextButton, 1)
        press(R.id.fastNextButton, 6)
        press(R.id.fastNextButton, 10)
        // At 10, "next" stays at 10 but still asks for the frame at 300_000 µs again.
        press(R.id.nextButton, 10)
        press(R.id.previousButton, 9)
        // From 9, minus 5 gives 4, and 4 - 5 is clamped to 0.
        press(R.id.fastPreviousButton, 4)
        press(R.id.fastPreviousButton, 0)
        // The first 0 is the frame asked for when the editor opens, followed by one entry per
        // press: progress × 30_000 µs.
        assertEquals(listOf(0L, 30_000L, 180_000L, 300_000L, 300_000L, 270_000L, 120_000L, 0L),
            ShadowFFmpegMediaMetadataRetriever.frameTimes)

        idleFor(100)
        editor.findViewById<View>(R.id.saveButton).performClick()
        idleUntil { editor.findViewById<View>(R.id.successSaveLottieView).visibility == View.VISIBLE }
        // Saving adds exactly one .jpg, next to the clip.
        assertEquals(1, mediaFolder.list()!!.count { it.endsWith(".jpg") })

        shadowOf(editor).clickMenuItem(R.id.itemDelete)
        confirmSnackbar(editor)
        idleUntil { editor.isFinishing }
        assertFalse(file.exists())
    }
}
