/*
 * Defines the carousel's UI events, one for each action on a single media item: cropping, playing,
 * editing or sharing it, each carrying that media.
 */
package com.cyvito.android.blackshoot.module.carousel

import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.module.commons.base.UiEvent

sealed class CarouselEvent: UiEvent() {
    class CropPictureEvent(val media: Media) : CarouselEvent()
    class PlayVideoEvent(val media: Media) : CarouselEvent()
    class EditVideoEvent(val media: Media) : CarouselEvent()
    class ShareMediaEvent(val media: Media) : CarouselEvent()
}
