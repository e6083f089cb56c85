package com.cyvito.android.blackshoot.module.commons.navigation

import android.app.Activity
import com.cyvito.android.blackshoot.module.camera.CameraActivity
import com.cyvito.android.blackshoot.module.carousel.CarouselMediaActivity
import com.cyvito.android.blackshoot.module.gallery.GalleryMediaActivity
import com.cyvito.android.blackshoot.module.permission.PermissionActivity
import com.cyvito.android.blackshoot.module.settings.SettingsActivity
import com.cyvito.android.blackshoot.module.support.SupportActivity
import com.cyvito.android.blackshoot.module.videoeditor.VideoEditorActivity
import com.cyvito.android.blackshoot.module.videoplayer.VideoPlayerActivity

/**
 * One entry per screen that Navigator opens. The url is the Router's route, whose ":KEY" segments
 * become intent extras; pattern is the url that BaseNavigator fills with the launcher's params, and
 * extraKeys name the launcher's Parcelable extras by position.
 */
enum class Destination(private val url: String,
                       private val activity: Class<out Activity>,
                       val pattern: String = url,
                       val extraKeys: List<String>? = null) {
    PERMISSIONS("/permissions", PermissionActivity::class.java),
    CAMERA("/camera", CameraActivity::class.java),
    GALLERY("/gallery", GalleryMediaActivity::class.java),
    CAROUSEL("/carousel/:ITEM_INITAL_POSITION", CarouselMediaActivity::class.java, "/carousel/%d"),
    SETTINGS("/settings", SettingsActivity::class.java),
    SUPPORT("/support", SupportActivity::class.java),
    VIDEO_EDITOR("/video/editor", VideoEditorActivity::class.java, extraKeys = listOf("MEDIA")),
    VIDEO_PLAYER("/video/player", VideoPlayerActivity::class.java, extraKeys = listOf("MEDIA"));

    fun route(): Pair<String, Class<out Activity>> = url to activity
}
