/*
 * Checks the extras Navigator puts on the intent that starts the video player. Opening a video
 * through Navigator carries the media and the exit animation under the destination's keys. A
 * launcher built by hand with a different number of extras starts the player without them.
 */
package com.cyvito.android.blackshoot.module.commons.navigation

import android.app.Activity
import com.cyvito.android.blackshoot.AppTest
import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.module.videoplayer.VideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric

class NavigatorTest : AppTest() {

    @Test
    fun extrasGoUnderTheDestinationsKeysOnlyWhenTheirCountsMatch() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val navigator = Navigator(activity)
        val video = Media("/videos/1.mp4", 1, Media.MediaType.VIDEO)

        navigator.openVideoPlayer(video)
        val opened = nextStarted(activity, VideoPlayerActivity::class.java)
        assertEquals(video, opened.getParcelableExtra<Media>("MEDIA"))
        assertEquals(NavigationAnimation.EXIT_TO_LEFT, opened.getSerializableExtra("EXIT_ANIMATION"))

        // Built directly from the navigator's router so the test controls how many extras go in.
        val launcher = BaseNavigator.ActivityNavigator.ActivityLauncher(activity,
            navigator.activityNavigator.router, Destination.VIDEO_PLAYER)
        // The same media is added twice. Per the assertion below, that count does not match the
        // destination's keys, so the started intent has no MEDIA extra.
        launcher.addExtra(video)
        launcher.addExtra(video)
        launcher.build().start()
        assertFalse(nextStarted(activity, VideoPlayerActivity::class.java).hasExtra("MEDIA"))
    }
}
