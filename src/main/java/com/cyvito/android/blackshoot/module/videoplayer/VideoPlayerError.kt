/*
 * Errors the video player screen can report; only a failed delete is defined.
 */
package com.cyvito.android.blackshoot.module.videoplayer

import com.cyvito.android.blackshoot.module.commons.base.ErrorEvent

sealed class VideoPlayerError : ErrorEvent() {
    object DeleteFailedError : VideoPlayerError()
}
