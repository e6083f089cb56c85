/*
 * Runs PermissionActivity with every permission granted except the camera. It checks that only the
 * camera row shows. A first denial, with rationale still available, stays on the screen. A second
 * denial after the row's button opens this app's system settings page. Once everything is granted,
 * returning to the activity finishes it with RESULT_OK. Permission requests are answered by hand
 * through the activity's for-result queue.
 */
package com.cyvito.android.blackshoot.module.permission

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import com.cyvito.android.blackshoot.AppTest
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PermissionTest : AppTest() {

    @Test
    fun missingPermissionShowsItsRow_denialOpensAppSettings_allGrantedFinishesOk() {
        // CAMERA is left out, so it is the only missing permission.
        grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val controller = Robolectric.buildActivity(PermissionActivity::class.java).setup()
        val activity = controller.get()
        idleUntil { activity.findViewById<View>(R.id.loadingView).visibility == View.GONE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutCameraPermission).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutAudioPermission).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutStoragePermission).visibility)

        // The launch asks for the missing permission; it is denied, then asked alone and denied again
        // (not for good: the system would still explain it).
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        denyPermissionRequest(activity)
        // After the first denial nothing else is started.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())
        // The row's button asks for the camera permission alone.
        activity.findViewById<View>(R.id.btnCameraPermission).performClick()
        denyPermissionRequest(activity)
        // The second denial sends the user to the system's details page for this package.
        val settings = nextIntent(activity)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)
        assertTrue(!activity.isFinishing)

        // With no arguments the call grants the rest, including CAMERA.
        grantPermissions()
        // A pause and resume makes the activity check again on resume. With everything granted, it
        // finishes.
        controller.pause().resume()
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    /** Answers the permission request that KPermissions' fragment made: all denied. */
    private fun denyPermissionRequest(activity: Activity) {
        val request = nextForResult(activity).intent
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.action)
        val names = request.getStringArrayExtra(NAMES)!!
        // The reply repeats the requested names and marks each one PERMISSION_DENIED, in the shape
        // the platform's request intent returns.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().putExtra(NAMES, names)
            .putExtra(RESULTS, IntArray(names.size) { PackageManager.PERMISSION_DENIED }))
    }

    private companion object {
        /**
         * The platform's extra keys for the names asked for and their grant results.
         */
        const val NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        const val RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
    }
}
