/*
 * Turns video player actions into state, error and event emissions for the activity. deleteMedia
 * shows the loader and runs the repository delete. On completion it clears loading and sends
 * BackEvent. On failure, emitError clears loading and posts DeleteFailedError.
 */
package com.cyvito.android.blackshoot.module.videoplayer

import com.cyvito.android.blackshoot.data.MediaRepository
import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.module.commons.base.BaseViewModel
import com.cyvito.android.blackshoot.module.videoplayer.VideoPlayerEvent.BackEvent
import com.cyvito.android.blackshoot.module.videoplayer.VideoPlayerEvent.OpenMediaEvent

class VideoPlayerViewModel(private val dataManager: MediaRepository) :
        BaseViewModel<VideoPlayerUIData, VideoPlayerError, VideoPlayerEvent>() {

    /**
     * Loading is set before the delete starts so the loader covers it; a default
     * VideoPlayerUIData() later resets isLoading to false.
     */
    fun deleteMedia(media: Media) {
        uiData.value = VideoPlayerUIData(isLoading = true)

        dataManager.deleteMedia(media).subscribeCompletableAndTrack({
            uiData.value = VideoPlayerUIData()
            events.value = BackEvent
        }, { emitError(VideoPlayerError.DeleteFailedError) })
    }

    /**
     * Null media, as when the activity had no MEDIA extra, emits nothing.
     */
    fun navigateToMedia(media: Media?) {
        media?.apply { events.value = OpenMediaEvent(this) }
    }

    private fun emitError(error: VideoPlayerError) {
        uiData.value = VideoPlayerUIData(isLoading = false)
        errors.value = error
    }

}
