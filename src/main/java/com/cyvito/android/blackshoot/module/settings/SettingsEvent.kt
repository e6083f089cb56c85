package com.cyvito.android.blackshoot.module.settings

import com.cyvito.android.blackshoot.module.commons.base.UiError

/**
 * Sealed so a when over SettingsEvent can list every case.
 */
sealed class SettingsEvent: UiError() {
    class ErrorEvent(val message: String): SettingsEvent()
}
