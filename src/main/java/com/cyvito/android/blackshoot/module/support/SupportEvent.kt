/*
 * Support screen actions. Each one is emitted by one SupportViewModel method and matched by one
 * branch in SupportActivity.onEvent.
 */
package com.cyvito.android.blackshoot.module.support

import com.cyvito.android.blackshoot.module.commons.base.UiEvent

sealed class SupportEvent : UiEvent() {
    object ProAppComingSoon : SupportEvent()
    object OpenFeedback : SupportEvent()
    object OpenTerms : SupportEvent()
    object OpenPrivacy : SupportEvent()
    object RateApp : SupportEvent()
    object ShareApp : SupportEvent()
}
