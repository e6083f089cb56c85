package com.cyvito.android.blackshoot

import android.app.Activity
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's start under Robolectric, its host: launches the manifest's launcher activity and prints
 * the screen it reached (`mvn -B -q test -Dtest=StartApp`). Not a test: its name keeps it out of
 * the test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        idleUntil { activity.window.decorView.findViewById<View>(R.id.loadingView).visibility != View.VISIBLE }
        println("Reached ${activity.javaClass.simpleName} \"${activity.title}\", showing:")
        shownTexts(activity.window.decorView).forEach { println("  $it") }
    }
}
