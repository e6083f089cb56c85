/*
 * Checks the app's first and later launches through the manifest launcher. On a first run the
 * splash shows a three-slide tutorial. Its last step records that the splash was seen and starts
 * PermissionActivity for a result. An OK result then opens the camera. A later launch skips the
 * tutorial and goes straight to the permission screen. The repository's splash flag is the state
 * shared between the two launches.
 */
package com.cyvito.android.blackshoot.module.splash

import android.app.Activity
import android.view.View
import android.widget.ViewFlipper
import com.cyvito.android.blackshoot.AppTest
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.idleFor
import com.cyvito.android.blackshoot.idleUntil
import com.cyvito.android.blackshoot.module.camera.CameraActivity
import com.cyvito.android.blackshoot.module.commons.navigation.Navigator
import com.cyvito.android.blackshoot.module.permission.PermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LaunchTest : AppTest() {

    private fun launchFromManifest(): Activity {
        // The launcher intent must point at SplashActivity, so the test follows the same route a
        // home screen would.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    @Test
    fun firstRunShowsTheTutorialThenOpensPermissionsAndCamera_laterRunsSkipIt() {
        grantPermissions()
        val splash = launchFromManifest()
        val flipper = splash.findViewById<ViewFlipper>(R.id.viewFlipper)
        val next = splash.findViewById<View>(R.id.nextScreenButton)
        idleUntil { splash.findViewById<View>(R.id.loadingView).visibility == View.GONE }
        assertEquals(0, flipper.displayedChild)
        assertEquals(3, flipper.childCount)

        // Each click moves the flipper one slide. After 4 seconds of idling, the next button is
        // visible again.
        for (slide in 1..2) {
            next.performClick()
            assertEquals(slide, flipper.displayedChild)
            idleFor(4000)
            assertEquals(View.VISIBLE, next.visibility)
        }
        // The flag is null, not false, until the tutorial is finished.
        assertEquals(null, repository.isSplashAlreadySeen())
        next.performClick()
        // The click on the last slide both records the flag and asks PermissionActivity for a
        // result.
        val permissions = nextForResult(splash)
        assertEquals(true, repository.isSplashAlreadySeen())
        assertEquals(PermissionActivity::class.java.name, permissions.intent.component!!.className)
        assertEquals(Navigator.requestCode, permissions.requestCode)

        // An OK result with no data is enough to move on to the camera.
        shadowOf(splash).receiveResult(permissions.intent, Activity.RESULT_OK, null)
        nextStarted(splash, CameraActivity::class.java)

        val later = launchFromManifest()
        assertEquals(PermissionActivity::class.java.name, nextForResult(later).intent.component!!.className)
        // The loading view stays up on the later launch because no tutorial is shown.
        assertEquals(View.VISIBLE, later.findViewById<View>(R.id.loadingView).visibility)
    }
}
