/*
 * Events PermissionActivity handles: FinishEvent closes it and ShowRationale opens the app
 * settings.
 */
package com.cyvito.android.blackshoot.module.permission

import com.cyvito.android.blackshoot.module.commons.base.UiEvent

sealed class PermissionEvent : UiEvent() {
  object FinishEvent : PermissionEvent()
  object ShowRationale : PermissionEvent()
}
