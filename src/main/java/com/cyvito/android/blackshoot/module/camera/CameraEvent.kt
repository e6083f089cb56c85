/*
 * One-way navigation and action events the camera screen emits; each case is a singleton object
 * without data.
 */
package com.cyvito.android.blackshoot.module.camera

import com.cyvito.android.blackshoot.module.commons.base.UiEvent

sealed class CameraEvent : UiEvent() {
    object Back : CameraEvent()
    object Settings : CameraEvent()
    object Gallery : CameraEvent()
    object ShareApp : CameraEvent()
    object Support : CameraEvent()
}
