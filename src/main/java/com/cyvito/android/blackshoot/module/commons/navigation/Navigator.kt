/*
 * Turns user actions into screen launches: in-app screens go through the inherited
 * activityNavigator's ActivityLauncher, external apps and web pages through intentNavigator's
 * IntentLauncher, cropping through the CropImage library, and feedback mail straight through the
 * activity. Every launcher-based method builds a fresh launcher, sets its animation, request code,
 * params or extras, and only then calls build().start(), so those settings must come before
 * build(). Media files handed to other apps are turned into content uris by contentUri.
 */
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

class Navigator(private val activity: Activity) : BaseNavigator(activity) {

    companion object {
        val appName = "blackshootapp"
        /**
         * openPermissions hands this value to its launcher as the request code, so any code that
         * matches results from that screen compares against 1.
         */
        val requestCode = 1
    }

    /**
     * No enter or exit animation is set here, unlike the other in-app screens, so the launcher's
     * own default applies.
     */
    fun openPermissions() {
        val builder = BaseNavigator.ActivityNavigator.ActivityLauncher(activityNavigator.fromActivity, activityNavigator.router, Destination.PERMISSIONS)
        builder.requestCode = requestCode
        builder.build().start()
    }

    fun openCamera() {
        val builder = BaseNavigator.ActivityNavigator.ActivityLauncher(activityNavigator.fromActivity, activityNavigator.router, Destination.CAMERA)
        builder.enterAnimation = NavigationAnimation.ENTER_FROM_RIGHT
        builder.exitAnimation = NavigationAnimation.EXIT_TO_LEFT
        builder.build().start()
    }

    fun openGallery() {
        val builder = BaseNavigator.ActivityNavigator.ActivityLauncher(activityNavigator.fromActivity, activityNavigator.router, Destination.GALLERY)
        builder.enterAnimation = NavigationAnimation.ENTER_FROM_RIGHT
        builder.exitAnimation = NavigationAnimation.EXIT_TO_LEFT
        builder.build().start()
    }

    fun openCarousel(position: Int) {
        val builder = BaseNavigator.ActivityNavigator.ActivityLauncher(activityNavigator.fromActivity, activityNavigator.router, Destination.CAROUSEL)
        builder.enterAnimation = NavigationAnimation.ENTER_FROM_RIGHT
        builder.exitAnimation = NavigationAnimation.EXIT_TO_LEFT
        // The position travels as the only entry in the launcher's params list, so the carousel
        // screen reads it by its place in that list.
        builder.params.addAll(listOf(position))
        builder.build().start()
    }

    fun openSettings() {
        val builder = BaseNavigator.ActivityNavigator.ActivityLauncher(activityNavigator.fromActivity, activityNavigator.router, Destination.SETTINGS)
        builder.enterAnimation = NavigationAnimation.ENTER_FROM_RIGHT
        builder.exitAnimation = NavigationAnimation.EXIT_TO_LEFT
        builder.build().start()
    }

    fun openSupport() {
        val builder = BaseNavigator.ActivityNavigator.ActivityLauncher(activityNavigator.fromActivity, activityNavigator.router, Destination.SUPPORT)
        builder.enterAnimation = NavigationAnimation.ENTER_FROM_RIGHT
        builder.exitAnimation = NavigationAnimation.EXIT_TO_LEFT
        builder.build().start()
    }

    fun cropPicture(picture: Media) {
        // The crop screen runs inside this app, so a plain file uri is enough here. Passing the
        // activity to start means the crop result comes back to this activity's onActivityResult.
        CropImage.activity(Uri.fromFile(picture.path.toFile()))
            .setGuidelines(CropImageView.Guidelines.ON)
            .start(activity)
    }

    fun openVideoEditor(video: Media) {
        val builder = BaseNavigator.ActivityNavigator.ActivityLauncher(activityNavigator.fromActivity, activityNavigator.router, Destination.VIDEO_EDITOR)
        builder.enterAnimation = NavigationAnimation.ENTER_FROM_RIGHT
        builder.exitAnimation = NavigationAnimation.EXIT_TO_LEFT
        // The whole Media object rides along as an extra, which the editor screen reads back on
        // start.
        builder.addExtra(video)
        builder.build().start()
    }

    fun openVideoPlayer(video: Media) {
        val builder = BaseNavigator.ActivityNavigator.ActivityLauncher(activityNavigator.fromActivity, activityNavigator.router, Destination.VIDEO_PLAYER)
        builder.enterAnimation = NavigationAnimation.ENTER_FROM_RIGHT
        builder.exitAnimation = NavigationAnimation.EXIT_TO_LEFT
        builder.addExtra(video)
        builder.build().start()
    }

    fun openVideoExternal(video: Media) {
        // The player gets a content uri, as for sharing, with the right to read it.
        val uri = contentUri(video)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // setDataAndType sets the uri and the mime type together, because setting the type on its
        // own would clear the uri set by the constructor.
        intent.setDataAndType(uri,video.type.mimeType)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val builder = BaseNavigator.IntentNavigator.IntentLauncher(intentNavigator.fromActivity, intent)
        builder.animation = NavigationAnimation.ENTER_FROM_RIGHT
        builder.build().start()
    }

    fun shareMedia(media: Media) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        val uri = contentUri(media)

        // The content uri goes in EXTRA_STREAM, and the mime type lets the chooser list only apps
        // that accept this kind of media.
        shareIntent.putExtra(Intent.EXTRA_STREAM,uri)
        shareIntent.type = media.type.mimeType

        val builder = BaseNavigator.IntentNavigator.IntentLauncher(intentNavigator.fromActivity,
                Intent.createChooser(shareIntent,if (media.type == Media.MediaType.PHOTO)
                    activity.getString(R.string.navigator_share_picture)
                else
                    activity.getString(R.string.navigator_share_video)))
        builder.animation = NavigationAnimation.ENTER_FROM_RIGHT
        builder.build().start()
    }

    /** The uri through which other apps read the media file, given by the app's file provider. */
    private fun contentUri(media: Media): Uri = FileProvider.getUriForFile(activity,
        activity.applicationContext.packageName + ".example.blackshoot.provider",
        media.path.toFile())

    fun openAppSettings() {
        val builder = BaseNavigator.IntentNavigator.IntentLauncher(intentNavigator.fromActivity, Intent())
        builder.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // fromParts builds a "package:" uri with this app's name, which makes the settings action
        // open this app's own detail page.
        builder.data = Uri.fromParts("package", activity.packageName, null)
        builder.animation = NavigationAnimation.ENTER_FROM_RIGHT
        builder.build().start()
    }

    fun openStorePage() {
        val builder = BaseNavigator.IntentNavigator.IntentLauncher(intentNavigator.fromActivity, Intent())
        builder.action = Intent.ACTION_VIEW
        // The store link is built from the running package name, so it follows the application id
        // of the current build.
        builder.data = Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")
        builder.animation = NavigationAnimation.ENTER_FROM_RIGHT
        builder.build().start()
    }

    fun shareApp() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        // Unlike shareMedia, this text share is sent without a chooser, so the system resolves the
        // target app itself.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${activity.packageName}")
        shareIntent.type = "text/plain"

        val builder = BaseNavigator.IntentNavigator.IntentLauncher(intentNavigator.fromActivity, shareIntent)
        builder.animation = NavigationAnimation.ENTER_FROM_RIGHT
        builder.build().start()
    }

    fun openPrivacyPolicy() {
        val builder = BaseNavigator.IntentNavigator.IntentLauncher(intentNavigator.fromActivity, Intent())
        builder.action = Intent.ACTION_VIEW
        // ACTION_VIEW on a web address lets the device's browser or a matching app show the page.
        builder.data = Uri.parse("https://legal.example/privacy-policy")
        builder.animation = NavigationAnimation.ENTER_FROM_RIGHT
        builder.build().start()
    }

    fun openTermsConditions() {
        val builder = BaseNavigator.IntentNavigator.IntentLauncher(intentNavigator.fromActivity, Intent())
        builder.action = Intent.ACTION_VIEW
        builder.data = Uri.parse("https://legal.example/terms-conditions")
        builder.animation = NavigationAnimation.ENTER_FROM_RIGHT
        builder.build().start()
    }

    fun sendFeedback() {
        val mailIntent = Intent(Intent.ACTION_SEND)

        // The message/rfc822 type narrows the choices to mail apps rather than any app that takes
        // text.
        mailIntent.type = "message/rfc822"

        // EXTRA_EMAIL must be an array of strings; a single string would not fill the recipient
        // field.
        mailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@contact.example"))
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.navigator_feedback_mail_subject))

        // Unlike the other methods, this one skips IntentLauncher and starts the chooser on the
        // activity directly, so no navigation animation is applied.
        activity.startActivity(Intent.createChooser(mailIntent, activity.getString(R.string.navigator_feedback_intent_name)))
    }

}
