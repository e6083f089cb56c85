/*
 * Error events for the settings screen, each carrying a message to display.
 */
package com.cyvito.android.blackshoot.module.settings

sealed class SettingsEvent: com.cyvito.android.blackshoot.module.commons.base.ErrorEvent() {
    class ErrorEvent(val message: String): SettingsEvent()
}
