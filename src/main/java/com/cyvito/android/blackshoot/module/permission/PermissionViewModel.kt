package com.cyvito.android.blackshoot.module.permission

import com.cyvito.android.blackshoot.module.commons.base.BaseViewModel
import com.cyvito.android.blackshoot.module.commons.base.ErrorEvent
import com.cyvito.android.blackshoot.module.commons.base.UiData

class PermissionViewModel : BaseViewModel<UiData, ErrorEvent, PermissionEvent>() {

  /**
   * The activity handles ShowRationale by opening app settings.
   */
  fun onPermissionDenied() {
    events.write(PermissionEvent.ShowRationale)
  }

  /**
   * FinishEvent makes the activity finish with RESULT_OK.
   */
  fun onPermissionGranted() {
    events.write(PermissionEvent.FinishEvent)
  }
}
