/*
 * Gallery screen state: a loading flag, a nullable mixed-item list, an optional rate-dialog flag
 * and an optional media-type filter, each defaulting to false or null.
 */
package com.cyvito.android.blackshoot.module.gallery

import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.module.commons.base.UIData

data class GalleryMediaUIData(val isLoading: Boolean = false,
                              val sortedMedias: List<Any>? = null,
                              val isRateDialogDisplay: Boolean? = null,
                              val filter: Media.MediaType? = null) : UIData()
