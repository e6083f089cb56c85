/*
 * Gallery navigation events: open a media by list index, or close the gallery.
 */
package com.cyvito.android.blackshoot.module.gallery

import com.cyvito.android.blackshoot.module.commons.base.UiEvent

sealed class GalleryNavigation : UiEvent() {
  class OpenMedia(val listIndex: Int) : GalleryNavigation()
  object CloseGallery : GalleryNavigation()
}
