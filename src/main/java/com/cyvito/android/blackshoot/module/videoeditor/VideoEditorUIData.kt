/*
 * Immutable state snapshot for the video editor screen: separate loading and save-loading flags, a
 * nullable save outcome, optional current frame index and frame count, and the frame bitmap.
 */
package com.cyvito.android.blackshoot.module.videoeditor

import android.graphics.Bitmap
import com.cyvito.android.blackshoot.module.commons.base.UIData

data class VideoEditorUIData(val isLoading: Boolean = false,
                             val isSaveLoading: Boolean = false,
                             val isSaveSuccess: Boolean? = null,
                             val currentFrame: Int? = null,
                             val framesCount: Int? = null,
                             val bitmap: Bitmap? = null) : UIData()
