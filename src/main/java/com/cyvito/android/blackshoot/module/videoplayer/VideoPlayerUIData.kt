/*
 * Video player screen state; holds only the loading flag that drives the activity's loader.
 */
package com.cyvito.android.blackshoot.module.videoplayer

import com.cyvito.android.blackshoot.module.commons.base.UIData

data class VideoPlayerUIData(var isLoading: Boolean = false) : UIData()
