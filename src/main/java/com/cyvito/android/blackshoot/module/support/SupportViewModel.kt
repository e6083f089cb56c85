package com.cyvito.android.blackshoot.module.support

import com.cyvito.android.blackshoot.data.DataManager
import com.cyvito.android.blackshoot.module.commons.base.BaseViewModel
import com.cyvito.android.blackshoot.module.commons.base.ErrorEvent
import com.cyvito.android.blackshoot.module.commons.base.UiData

/**
 * Every action tracks its click through dataManager first, then emits exactly one event through
 * events.call.
 */
class SupportViewModel(private val dataManager: DataManager) : BaseViewModel<UiData, ErrorEvent, SupportEvent>() {

    fun openProApp() {
        dataManager.trackProAppClick()
        // No navigation for this action; the activity only shows a short snackbar.
        events.call(SupportEvent.ProAppComingSoon)
    }

    fun openFeedback() {
        dataManager.trackFeedbackClick()
        events.call(SupportEvent.OpenFeedback)
    }

    fun rateApp() {
        dataManager.trackRateAppClick()
        events.call(SupportEvent.RateApp)
    }

    fun shareApp() {
        dataManager.trackShareAppClick()
        events.call(SupportEvent.ShareApp)
    }

    fun openTerms() {
        dataManager.trackTermsClick()
        events.call(SupportEvent.OpenTerms)
    }

    fun openPrivacy() {
        dataManager.trackPrivacyClick()
        events.call(SupportEvent.OpenPrivacy)
    }
}
