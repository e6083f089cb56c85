/*
 * Drives the camera screen: it reads and toggles settings through MediaRepository and publishes
 * each result as a fresh CameraUIData holding only the changed fields. Captured pictures and
 * videos are handed to the repository as tracked Completables. Navigation clicks first publish a
 * loading state and then, 500 ms later, post the matching CameraEvent; vibration is gated by the
 * saved vibration mode.
 */
package com.cyvito.android.blackshoot.module.camera

import android.os.Handler
import com.cyvito.android.blackshoot.Bootstrap
import com.cyvito.android.blackshoot.data.MediaRepository
import com.cyvito.android.blackshoot.misc.utils.DeviceUtils
import com.cyvito.android.blackshoot.module.commons.base.BaseViewModel
import com.cyvito.android.blackshoot.module.commons.base.ErrorEvent
import java.io.File

class CameraViewModel(private val dataManager: MediaRepository) : BaseViewModel<CameraUIData, ErrorEvent, CameraEvent>() {

    /**
     * Times in milliseconds: vibrateDelayed waits 250 ms, then vibrates for 50; vibrateDefault
     * vibrates 250 ms at once.
     */
    companion object {
        private const val delay = 250L
        private const val vibrationDuration = 250
        private const val delayedVibrationDuration = 50
    }

    override fun onCreate() {
        // Comparing with true also shows the tutorial when the repository returns null.
        if (dataManager.isCameraTutoSeen() != true) {
            uiData.value = CameraUIData(
                    isTutorialVisible = true
            )
        }
    }

    /**
     * Every onResume republishes all saved settings, with isLoading false and isTutorialVisible
     * null.
     */
    override fun onResume() {
        dataManager.settings.run {
            uiData.value = CameraUIData(
                    cameraFacing = cameraFacing,
                    cameraVibration = cameraVibration,
                    cameraPreview = cameraPreview,
                    cameraImageQuality = imageQuality,
                    cameraVideoQuality = videoQuality,
                    cameraFocus = cameraFocus,
                    cameraMethod = cameraMethod
            )
        }
    }

    fun showVibration() {
        val cameraVibration = dataManager.toggleVibrationMode()
        uiData.value = CameraUIData(
                cameraVibration = cameraVibration
        )
    }

    fun showPreview() {
        val cameraPreview = dataManager.togglePreviewVisible()
        uiData.value = CameraUIData(
                cameraPreview = cameraPreview
        )
    }

    fun showFacing() {
        val cameraFacing = dataManager.toggleCameraFacing()
        uiData.value = CameraUIData(
                cameraFacing = cameraFacing
        )
    }

    fun markTutorialSeen() {
        dataManager.markCameraTutoSeen()
    }

    fun handlePicture(jpeg: ByteArray) {
        dataManager.saveImage(jpeg).subscribeCompletableAndTrack()
    }

    fun handleVideo(video: File) {
        dataManager.importVideo(video).subscribeCompletableAndTrack()
    }

    fun vibrateDefault() {
        vibrateFor(vibrationDuration)
    }

    fun vibrateDelayed() {
        vibrateFor(delayedVibrationDuration, delay)
    }

    /**
     * The parameter delay shadows the companion constant. A null delay vibrates at once; otherwise
     * the vibration is posted to run delay ms later.
     */
    private fun vibrateFor(duration: Int, delay: Long? = null) {
        if (dataManager.getVibrationMode().isEnabled) {
            delay?.let {
                Handler().postDelayed({
                    DeviceUtils.silenceAndVibrate(Bootstrap.getInstance(), duration)
                }, it)
            } ?: DeviceUtils.silenceAndVibrate(Bootstrap.getInstance(), duration)
        } else {
            // With vibration disabled the ringer is still switched to vibrate, with a duration of
            // 0.
            DeviceUtils.silenceAndVibrate(Bootstrap.getInstance(), 0)
        }
    }

    fun onBackClicked() = dispatchEvent(CameraEvent.Back)

    fun onSettingsClicked() = dispatchEvent(CameraEvent.Settings)

    fun onGalleryClicked() = dispatchEvent(CameraEvent.Gallery)

    fun onSupportClicked() = dispatchEvent(CameraEvent.Support)

    /**
     * Unlike dispatchEvent, this sets the event at once with no loading state.
     */
    fun shareApp(toShareApp: CameraEvent.ShareApp) {
        dataManager.trackShareApp()
        events.value = toShareApp
    }

    private fun dispatchEvent(event: CameraEvent) {
        uiData.value = CameraUIData(
                isLoading = true
        )

        // postValue delivers the event through the main thread.
        Handler().postDelayed({
            events.postValue(event)
        }, 500)
    }
}
