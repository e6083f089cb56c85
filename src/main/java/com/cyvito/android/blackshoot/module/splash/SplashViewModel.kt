package com.cyvito.android.blackshoot.module.splash

import com.cyvito.android.blackshoot.data.DataManager
import com.cyvito.android.blackshoot.misc.utils.DeviceUtils
import com.cyvito.android.blackshoot.module.commons.base.BaseViewModel
import com.cyvito.android.blackshoot.module.commons.base.ErrorEvent

class SplashViewModel(private val dataManager: DataManager) : BaseViewModel<SplashUIData, ErrorEvent, SplashEvent>() {


    /**
     * Any non-null result skips the slides and navigates at once; null shows the first slide.
     */
    override fun onCreate() {
        dataManager.isSplashAlreadySeen()?.let {
            if (DeviceUtils.isMarshmallowOrLater()) {
                showHome()
            } else {
                showTutorial()
            }
        }
                ?: run {
                    uiData.valueCompat = SplashUIData(true)
                }

    }

    fun showTutorial() {
        events.valueCompat = SplashEvent.ShowTutorial
    }

    private fun showHome() {
        events.valueCompat = SplashEvent.ShowHome
    }

    fun onTutorialFinished() {
        dataManager.markSplashSeen()

        // Same branch as onCreate, so first and later launches reach the same screen.
        if (DeviceUtils.isMarshmallowOrLater()) {
            showHome()
        } else {
            showTutorial()
        }
    }
}
