/*
 * Checks the video player. It shows the file in its VideoView and starts it. The play menu item
 * hands the file to an external player through a content URI with read permission. A confirmed
 * delete removes the file and closes the screen.
 */
package com.cyvito.android.blackshoot.module.videoplayer

import android.content.Intent
import android.view.View
import android.widget.VideoView
import com.cyvito.android.blackshoot.AppTest
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.confirmSnackbar
import com.cyvito.android.blackshoot.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

class VideoPlayerTest : AppTest() {

    @Test
    fun playsTheVideo_deleteRemovesItAndCloses() {
        grantPermissions()
        val file = mediaFile("clip.mp4")
        val player = launchOnVideo(VideoPlayerActivity::class.java, file)
        val view = shadowOf(player.findViewById<VideoView>(R.id.videoView))
        assertEquals(file.path, view.videoPath)
        // START means the player called start() on the view.
        assertEquals(ShadowVideoView.START, view.currentVideoState)
        // The loading view is hidden once the video is set.
        assertFalse(player.findViewById<View>(R.id.loadingView).isShown)

        shadowOf(player).clickMenuItem(R.id.itemPlay)
        val external = nextIntent(player)
        assertEquals(Intent.ACTION_VIEW, external.action)
        assertEquals("video/mp4", external.type)
        // The URI goes through the app's file provider, whose authority is built from the package
        // name, not through the file's path.
        assertEquals("content://${app.packageName}.example.blackshoot.provider/external/BlackShoots/clip.mp4",
            external.data.toString())
        // The read grant lets the receiving app open the content URI.
        assertTrue(external.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        shadowOf(player).clickMenuItem(R.id.itemDelete)
        confirmSnackbar(player)
        idleUntil { player.isFinishing }
        assertFalse(file.exists())
    }
}
