/*
 * Turns support button clicks into tracked events. The activity calls one method per button; each
 * method reports its click to the repository and then sets the matching SupportEvent. The view
 * model holds no UI data of its own. Adding an action means adding a SupportEvent object, a method
 * here and a branch in the activity.
 */
package com.cyvito.android.blackshoot.module.support

import com.cyvito.android.blackshoot.data.MediaRepository
import com.cyvito.android.blackshoot.module.commons.base.BaseViewModel
import com.cyvito.android.blackshoot.module.commons.base.ErrorEvent
import com.cyvito.android.blackshoot.module.commons.base.UIData

/**
 * Every action tracks its click through dataManager first, then emits exactly one event through
 * events.
 */
class SupportViewModel(private val dataManager: MediaRepository) : BaseViewModel<UIData, ErrorEvent, SupportEvent>() {

    fun openProApp() {
        dataManager.trackClickProAppLink()
        // This event only shows a message in the activity and does not open a link, even though
        // the click is tracked as a pro app link.
        events.value = SupportEvent.ProAppComingSoon
    }

    fun openFeedback() {
        dataManager.trackEnterFeedback()
        events.value = SupportEvent.OpenFeedback
    }

    fun rateApp() {
        dataManager.trackEnterRateApp()
        events.value = SupportEvent.RateApp
    }

    fun shareApp() {
        dataManager.trackShareApp()
        events.value = SupportEvent.ShareApp
    }

    fun openTerms() {
        dataManager.trackEnterTermsConditions()
        events.value = SupportEvent.OpenTerms
    }

    fun openPrivacy() {
        dataManager.trackEnterPrivacyPolicy()
        events.value = SupportEvent.OpenPrivacy
    }
}
