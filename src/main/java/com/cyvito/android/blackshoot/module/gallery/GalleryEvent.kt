/*
 * Gallery error-capable events: a dismiss and a confirm, each a singleton.
 */
package com.cyvito.android.blackshoot.module.gallery

import com.cyvito.android.blackshoot.module.commons.base.ErrorEvent

sealed class GalleryEvent : ErrorEvent() {
  object DismissEvent : GalleryEvent()
  object ConfirmEvent : GalleryEvent()
}
