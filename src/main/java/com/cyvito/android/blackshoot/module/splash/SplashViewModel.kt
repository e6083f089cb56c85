/*
 * Decides at creation whether to show the tutorial or skip it. The same Marshmallow check then
 * sends the user to permissions or the camera, both when the tutorial is skipped and when it ends.
 */
package com.cyvito.android.blackshoot.module.splash

import com.cyvito.android.blackshoot.data.MediaRepository
import com.cyvito.android.blackshoot.misc.utils.DeviceUtils
import com.cyvito.android.blackshoot.module.commons.base.BaseViewModel
import com.cyvito.android.blackshoot.module.commons.base.ErrorEvent

class SplashViewModel(private val dataManager: MediaRepository) : BaseViewModel<SplashUIData, ErrorEvent, SplashEvent>() {


    override fun onCreate() {
        // Any non-null result counts as already seen and skips the tutorial. A null result sets
        // displayFirstScreen to true so the activity shows the first slide.
        dataManager.isSplashAlreadySeen()?.let {
            if (DeviceUtils.isMarshmallowOrLater()) {
                openPermissions()
            } else {
                openCamera()
            }
        }
                ?: run {
                    uiData.value = SplashUIData(true)
                }

    }

    fun openCamera() {
        events.value = SplashEvent.OpenCamera
    }

    private fun openPermissions() {
        events.value = SplashEvent.OpenPermissions
    }

    fun onTutorialFinished() {
        // Marked as seen before the event is emitted, so the record is written whichever screen
        // comes next.
        dataManager.markSplashSeen()

        if (DeviceUtils.isMarshmallowOrLater()) {
            openPermissions()
        } else {
            openCamera()
        }
    }
}
