package com.cyvito.android.blackshoot.module.camera

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageButton
import com.cyvito.android.blackshoot.AppTest
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.idleFor
import com.cyvito.android.blackshoot.idleUntil
import com.cyvito.android.blackshoot.module.gallery.GalleryMediaActivity
import com.cyvito.android.blackshoot.module.settings.SettingsActivity
import com.cyvito.android.blackshoot.module.support.SupportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class CameraTest : AppTest() {

    private fun iconOf(activity: CameraActivity, id: Int) =
        shadowOf(activity.findViewById<ImageButton>(id).drawable).createdFromResId

    private fun overlayColor(activity: CameraActivity) =
        (activity.findViewById<View>(R.id.previewOverlayView).background as ColorDrawable).color

    @Test
    fun shootsPhotosAndVideosIntoTheMediaFolder_afterTheTutorial() {
        grantPermissions()
        val camera = launch(CameraActivity::class.java)
        val tutorial = camera.findViewById<View>(R.id.tutorialView)
        idleUntil { tutorial.visibility == View.VISIBLE }
        camera.findViewById<View>(R.id.tutorialDismissButton).performClick()
        idleFor(1000)
        assertEquals(View.GONE, tutorial.visibility)
        assertEquals(true, repository.isCameraTutoSeen())

        camera.findViewById<View>(R.id.shutterButton).performClick()
        idleUntil { mediaFolder.list()!!.any { it.endsWith(".jpg") } }
        camera.findViewById<View>(R.id.recordButton).performClick()
        camera.findViewById<View>(R.id.recordButton).performClick()
        idleUntil { mediaFolder.list()!!.any { it.endsWith(".mp4") } }
    }

    @Test
    fun togglesAreStoredAndShownAgainAfterARestart() {
        grantPermissions()
        repository.markCameraTutoSeen()
        val first = Robolectric.buildActivity(CameraActivity::class.java).setup()
        idleUntil { iconOf(first.get(), R.id.vibrationButton) == R.drawable.ic_vibrate }
        assertEquals(android.graphics.Color.BLACK, overlayColor(first.get()))
        first.get().findViewById<View>(R.id.vibrationButton).performClick()
        first.get().findViewById<View>(R.id.previewButton).performClick()
        first.get().findViewById<View>(R.id.facingButton).performClick()
        idleUntil { iconOf(first.get(), R.id.facingButton) == R.drawable.ic_front_camera_switch_back }
        first.pause().stop().destroy()

        val second = launch(CameraActivity::class.java)
        idleUntil { iconOf(second, R.id.facingButton) == R.drawable.ic_front_camera_switch_back }
        assertEquals(R.drawable.ic_vibrate_off, iconOf(second, R.id.vibrationButton))
        assertEquals(R.drawable.ic_preview, iconOf(second, R.id.previewButton))
        assertEquals(android.graphics.Color.TRANSPARENT, overlayColor(second))
    }

    @Test
    fun opensGallerySettingsAndSupport_sharesTheApp_closesOnBack() {
        grantPermissions()
        val camera = launch(CameraActivity::class.java)
        mapOf(R.id.galleryButton to GalleryMediaActivity::class.java, R.id.settingsButton to SettingsActivity::class.java,
            R.id.supportButton to SupportActivity::class.java).forEach { (button, screen) ->
            camera.findViewById<View>(button).performClick()
            idleFor(600)
            nextStarted(camera, screen)
        }
        camera.findViewById<View>(R.id.shareAppButton).performClick()
        assertEquals(android.content.Intent.ACTION_SEND, nextIntent(camera).action)
        assertTrue(!camera.isFinishing)
        camera.onBackPressed()
        idleFor(600)
        assertTrue(camera.isFinishing)
    }
}
