package com.cyvito.android.blackshoot.module.commons.navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.v4.content.FileProvider
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.misc.views.toFile
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

/**
 * Opens screens of this app and hands off to other apps for one Activity. In-app screens slide in
 * from the right; screens in other apps only get the enter animation.
 */
class Navigator(private val activity: Activity) : BaseNavigator(activity) {

    companion object {
        val appName = "blackshootapp"
        val requestCode = 1
    }

    /**
     * Launched with requestCode so the result comes back to the calling activity or fragment. It
     * must not clash with other request codes that caller handles.
     */
    fun openPermissions() {
        val builder = BaseNavigator.ActivityNavigator.Builder(activityNavigator.activity, activityNavigator.fragment, Destination.PERMISSIONS)
        builder.setRequestCode(requestCode)
        builder.build().launch()
    }

    fun openCamera() {
        val builder = BaseNavigator.ActivityNavigator.Builder(activityNavigator.activity, activityNavigator.fragment, Destination.CAMERA)
        builder.setEnterAnimation(NavigationAnimation.ENTER_FROM_RIGHT)
        builder.setExitAnimation(NavigationAnimation.EXIT_TO_LEFT)
        builder.build().launch()
    }

    fun openGallery() {
        val builder = BaseNavigator.ActivityNavigator.Builder(activityNavigator.activity, activityNavigator.fragment, Destination.GALLERY)
        builder.setEnterAnimation(NavigationAnimation.ENTER_FROM_RIGHT)
        builder.setExitAnimation(NavigationAnimation.EXIT_TO_LEFT)
        builder.build().launch()
    }

    fun openCarousel(position: Int) {
        val builder = BaseNavigator.ActivityNavigator.Builder(activityNavigator.activity, activityNavigator.fragment, Destination.CAROUSEL)
        builder.setEnterAnimation(NavigationAnimation.ENTER_FROM_RIGHT)
        builder.setExitAnimation(NavigationAnimation.EXIT_TO_LEFT)
        // The position is sent wrapped in a one-element list rather than as a bare Int.
        builder.setExtra(listOf(position))
        builder.build().launch()
    }

    fun openSettings() {
        val builder = BaseNavigator.ActivityNavigator.Builder(activityNavigator.activity, activityNavigator.fragment, Destination.SETTINGS)
        builder.setEnterAnimation(NavigationAnimation.ENTER_FROM_RIGHT)
        builder.setExitAnimation(NavigationAnimation.EXIT_TO_LEFT)
        builder.build().launch()
    }

    fun openSupport() {
        val builder = BaseNavigator.ActivityNavigator.Builder(activityNavigator.activity, activityNavigator.fragment, Destination.SUPPORT)
        builder.setEnterAnimation(NavigationAnimation.ENTER_FROM_RIGHT)
        builder.setExitAnimation(NavigationAnimation.EXIT_TO_LEFT)
        builder.build().launch()
    }

    fun cropPicture(picture: Media) {
        // The cropper returns its result to this activity's onActivityResult under the library's
        // own request code, not through this navigator.
        CropImage.activity(Uri.fromFile(picture.path.toFile()))
            .setGuidelines(CropImageView.Guidelines.ON)
            .start(activity)
    }

    fun openVideoEditor(video: Media) {
        val builder = BaseNavigator.ActivityNavigator.Builder(activityNavigator.activity, activityNavigator.fragment, Destination.VIDEO_EDITOR)
        builder.setEnterAnimation(NavigationAnimation.ENTER_FROM_RIGHT)
        builder.setExitAnimation(NavigationAnimation.EXIT_TO_LEFT)
        builder.setExtra(video)
        builder.build().launch()
    }

    fun openVideoPlayer(video: Media) {
        val builder = BaseNavigator.ActivityNavigator.Builder(activityNavigator.activity, activityNavigator.fragment, Destination.VIDEO_PLAYER)
        builder.setEnterAnimation(NavigationAnimation.ENTER_FROM_RIGHT)
        builder.setExitAnimation(NavigationAnimation.EXIT_TO_LEFT)
        builder.setExtra(video)
        builder.build().launch()
    }

    fun openVideoExternal(video: Media) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(video.path))
        // setDataAndType is needed because setting the data on its own clears the MIME type.
        // Without a type, players that filter by video type may not match.
        intent.setDataAndType(Uri.parse(video.path),video.type.mimeType)

        val builder = BaseNavigator.IntentNavigator.Builder(intentNavigator.activity, intent)
        builder.setEnterAnimation(NavigationAnimation.ENTER_FROM_RIGHT)
        builder.build().launch()
    }

    fun shareMedia(media: Media) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        val uri = FileProvider.getUriForFile(activity,
            activity.applicationContext.packageName + ".example.blackshoot.provider",
            media.path.toFile())

        shareIntent.putExtra(Intent.EXTRA_STREAM,uri)
        shareIntent.type = media.type.mimeType

        val builder = BaseNavigator.IntentNavigator.Builder(intentNavigator.activity,
                Intent.createChooser(shareIntent,if (media.type == Media.MediaType.PHOTO)
                    activity.getString(R.string.navigator_share_picture)
                else
                    activity.getString(R.string.navigator_share_video)))
        builder.setEnterAnimation(NavigationAnimation.ENTER_FROM_RIGHT)
        builder.build().launch()
    }

    fun openAppSettings() {
        val builder = BaseNavigator.IntentNavigator.Builder(intentNavigator.activity, Intent())
        builder.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // A "package" URI with this app's package name opens this app's own details page in system
        // settings.
        builder.setData(Uri.fromParts("package", activity.packageName, null))
        builder.setEnterAnimation(NavigationAnimation.ENTER_FROM_RIGHT)
        builder.build().launch()
    }

    fun openStorePage() {
        val builder = BaseNavigator.IntentNavigator.Builder(intentNavigator.activity, Intent())
        builder.setAction(Intent.ACTION_VIEW)
        builder.setData(Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}"))
        builder.setEnterAnimation(NavigationAnimation.ENTER_FROM_RIGHT)
        builder.build().launch()
    }

    fun shareApp() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${activity.packageName}")
        shareIntent.type = "text/plain"

        val builder = BaseNavigator.IntentNavigator.Builder(intentNavigator.activity, shareIntent)
        builder.setEnterAnimation(NavigationAnimation.ENTER_FROM_RIGHT)
        builder.build().launch()
    }

    fun openPrivacyPolicy() {
        val builder = BaseNavigator.IntentNavigator.Builder(intentNavigator.activity, Intent())
        builder.setAction(Intent.ACTION_VIEW)
        builder.setData(Uri.parse("https://legal.example/privacy-policy"))
        builder.setEnterAnimation(NavigationAnimation.ENTER_FROM_RIGHT)
        builder.build().launch()
    }

    fun openTermsConditions() {
        val builder = BaseNavigator.IntentNavigator.Builder(intentNavigator.activity, Intent())
        builder.setAction(Intent.ACTION_VIEW)
        builder.setData(Uri.parse("https://legal.example/terms-conditions"))
        builder.setEnterAnimation(NavigationAnimation.ENTER_FROM_RIGHT)
        builder.build().launch()
    }

    fun sendFeedback() {
        val mailIntent = Intent(Intent.ACTION_SEND)

        // This type limits the chooser to apps that handle email messages.
        mailIntent.type = "message/rfc822"

        // EXTRA_EMAIL must be a String array; a single String is ignored by mail apps.
        mailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@contact.example"))
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.navigator_feedback_mail_subject))

        // Started directly rather than through the builder, so no navigation animation applies.
        activity.startActivity(Intent.createChooser(mailIntent, activity.getString(R.string.navigator_feedback_intent_name)))
    }

}
