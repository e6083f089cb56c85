/*
 * Holds the latest media list from the repository and the media currently picked by position, and
 * turns user actions on that media into repository calls, UI state and one-shot events. Each list
 * emission is published with the repository's filter index as a position delta for the screen,
 * after which the filter is reset. Every action method does nothing while no media has been picked
 * through selectPosition.
 */
package com.cyvito.android.blackshoot.module.carousel

import android.content.ContentResolver
import com.cyvito.android.blackshoot.data.MediaRepository
import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.misc.utils.MediaInserter
import com.cyvito.android.blackshoot.misc.views.toFile
import com.cyvito.android.blackshoot.module.commons.base.BaseActivity
import com.cyvito.android.blackshoot.module.commons.base.BaseViewModel
import com.cyvito.android.blackshoot.module.commons.base.UiEvent

class CarouselMediaViewModel(private val dataManager: MediaRepository) : BaseViewModel<CarouselMediaUIData, CarouselState, UiEvent>() {

    /**
     * Empty until the first emission, so a selectPosition call before then falls into the
     * out-of-range branch and hides the actions.
     */
    private var mediaList: List<Media> = mutableListOf()
    private var currentMedia: Media? = null

    override fun onCreate() {
        uiData.value = CarouselMediaUIData(
                isLoading = true
        )
        // Reset before subscribing; each emission's filter index is then read as a delta and reset
        // again, so one shift is applied only once.
        dataManager.resetFilter()
        // The subscription is tied to the ON_DESTROY lifecycle stage.
        dataManager.mediasSubject.subscribeAndTrack(
                onNext = {
                    mediaList = it.toList()
                    val deltaMedia = dataManager.getFilterIndex()
                    uiData.value = CarouselMediaUIData(
                            medias = mediaList,
                            deltaMedia = deltaMedia
                    )
                    dataManager.resetFilter()
                },
                event = BaseActivity.LifecycleStage.ON_DESTROY
        )
    }

    private fun showError(error: CarouselState) {
        uiData.value = CarouselMediaUIData(
                isLoading = false
        )
        this.errors.value = error
    }

    /**
     * A null position is ignored entirely; an out-of-range index hides the FAB and menu but keeps
     * the previously picked media as currentMedia.
     */
    fun selectPosition(position: Int?) {
        if (position != null) {
            if (position >= 0 && position < mediaList.size) {
                currentMedia = mediaList[position]
                currentMedia?.let {
                    // A media whose file no longer exists stays selected, but actions on it are
                    // hidden; an existing one shows them again.
                    if (!it.path.toFile().exists()) {
                        uiData.value = CarouselMediaUIData(
                                isFabButtonVisible = false,
                                isMenuVisible = false
                        )
                    } else {
                        uiData.value = CarouselMediaUIData()
                    }
                }
            } else {
                uiData.value = CarouselMediaUIData(
                        isFabButtonVisible = false,
                        isMenuVisible = false
                )
            }
        }
    }

    /**
     * The cropped file is saved against whichever media is current when the crop result arrives.
     */
    fun onImageCropped(imagePath: String) {
        currentMedia?.apply {
            dataManager.saveEditedPicture(
                    imagePath,
                    this
            ).subscribeCompletableAndTrack()
        }
    }

    fun onMediaClick() {
        currentMedia?.let {
            // Photos lead to cropping and videos to the video editor.
            when (it.type) {
                Media.MediaType.PHOTO -> events.value = CarouselEvent.CropPictureEvent(it)
                Media.MediaType.VIDEO -> events.value = CarouselEvent.EditVideoEvent(it)
            }
        }
    }

    fun onDetailsClick() {
        // Sends a play event whatever the media type.
        currentMedia?.let { events.value = CarouselEvent.PlayVideoEvent(it) }
    }

    fun deleteCurrentMedia() {
        currentMedia?.let { media ->
            dataManager.deleteMedia(media).subscribeCompletableAndTrack(
                    onError = { showError(CarouselState.DeleteFailed) }
            )
        }
    }

    fun exportToGallery(cr: ContentResolver) {
        currentMedia?.let { media ->
            uiData.value = CarouselMediaUIData(
                    isLoading = true
            )
            // Loading is shown around a synchronous insert that runs on the calling thread, then
            // cleared right after it returns.
            dataManager.trackSendToGphoto()
            MediaInserter.insertMedia(cr, media)
            uiData.value = CarouselMediaUIData(
                    isLoading = false
            )
        }
    }

    fun shareCurrentMedia() {
        currentMedia?.let {
            // The share is tracked before the event is sent, so it is counted even if no share
            // target is chosen.
            dataManager.trackShareMedia()
            events.value = CarouselEvent.ShareMediaEvent(it)
        }
    }
}
