/*
 * One-off events from the video player view model: open the given media in an external player, or
 * leave the screen.
 */
package com.cyvito.android.blackshoot.module.videoplayer

import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.module.commons.base.UiEvent

sealed class VideoPlayerEvent : UiEvent() {
    class OpenMediaEvent(val media: Media) : VideoPlayerEvent()
    object BackEvent : VideoPlayerEvent()
}
