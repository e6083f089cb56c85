/*
 * Two navigation outcomes of the splash flow: open the camera or the permissions screen.
 */
package com.cyvito.android.blackshoot.module.splash

import com.cyvito.android.blackshoot.module.commons.base.UiEvent

sealed class SplashEvent : UiEvent() {
    object OpenCamera : SplashEvent()
    object OpenPermissions : SplashEvent()
}
