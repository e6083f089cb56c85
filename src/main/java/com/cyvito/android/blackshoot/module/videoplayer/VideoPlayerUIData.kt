package com.cyvito.android.blackshoot.module.videoplayer

import com.cyvito.android.blackshoot.module.commons.base.UiData

/**
 * Each emission replaces the whole state; the default means not loading.
 */
data class VideoPlayerUIData(var isLoading: Boolean = false) : UiData()
