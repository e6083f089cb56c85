/*
 * Turns permission outcomes into events by assigning events.value: a denial posts ShowRationale
 * and a grant posts FinishEvent, which PermissionActivity.onEvent then handles.
 */
package com.cyvito.android.blackshoot.module.permission

import com.cyvito.android.blackshoot.module.commons.base.BaseViewModel
import com.cyvito.android.blackshoot.module.commons.base.ErrorEvent
import com.cyvito.android.blackshoot.module.commons.base.UIData

class PermissionViewModel : BaseViewModel<UIData, ErrorEvent, PermissionEvent>() {

  fun onPermissionDenied() {
    events.value = PermissionEvent.ShowRationale
  }

  fun onPermissionGranted() {
    events.value = PermissionEvent.FinishEvent
  }
}
