/*
 * Shows a horizontally swiping, zoomable list of media one item at a time, and lets the user
 * share, delete, export, crop or edit the item in view. It renders each CarouselMediaUIData the
 * view model pushes: loading and FAB visibility, whether the options menu is inflated and, when a
 * list arrives, which item to scroll to. Position flows the other way: once a scroll settles or a
 * list is shown, the displayed index goes to viewModel.selectPosition, which picks the media that
 * the menu, FAB and crop-result handlers act on. Events sent back by the view model are turned
 * into navigation, and delete and gallery export first need a snackbar confirmation.
 */
package com.cyvito.android.blackshoot.module.carousel

import android.app.Activity
import android.content.Intent
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.misc.ads.AdManager
import com.cyvito.android.blackshoot.misc.ads.showInterstitial
import com.cyvito.android.blackshoot.misc.views.lazyIntentExtra
import com.cyvito.android.blackshoot.misc.views.setVisibilityState
import com.cyvito.android.blackshoot.module.commons.base.BaseActivity
import com.cyvito.android.blackshoot.module.commons.base.UiEvent
import com.cyvito.android.blackshoot.module.commons.navigation.Navigator
import com.theartofdev.edmodo.cropper.CropImage
import kotlinx.android.synthetic.main.activity_carousel_media.*
import org.koin.android.viewmodel.ext.android.viewModel

class CarouselMediaActivity : BaseActivity<CarouselMediaUIData, CarouselState, UiEvent>(
        R.layout.activity_carousel_media,
        isHomeAsUpEnabled = true
) {

    override val viewModel: CarouselMediaViewModel by viewModel()

    private val initialPosition by lazyIntentExtra<Int>("ITEM_INITAL_POSITION")
    private lateinit var adapter: CarouselAdapter

    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Last index known to be on screen, used as the base for deltaMedia shifts; stays at its old
     * value while two items share the screen.
     */
    private var currentPosition: Int? = null

    /**
     * False while the current item is zoomed, so that a pan inside the zoomed item does not swipe
     * to the next one.
     */
    private var scrollEnabled = true

    override fun initViews() {
        initAdapter()
        initLayoutManager()
        showInterstitialAd()
        // Only the starting value; the list is scrolled there only when the first list reaches
        // onUIDataChange.
        currentPosition = initialPosition
    }

    override fun onViewModelBound() {
        floatingActionButton.setOnClickListener { onFabClick() }
    }

    /**
     * Only crop results are handled; a cancelled or failed crop sends nothing to the view model.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                viewModel.onImageCropped(result.uri.path)
            }
        }
    }

    override fun onUIDataChange(uiData: CarouselMediaUIData) {
        loadingView.setVisibilityState(uiData.isLoading)
        floatingActionButton.setVisibilityState(uiData.isFabButtonVisible)
        // The menu is rebuilt through invalidateOptionsMenu, and onCreateOptionsMenu reads this
        // flag, so it must be set before that call.
        optionsMenuEnabled = uiData.isMenuVisible
        invalidateOptionsMenu()
        // deltaMedia shifts the last known position when a new list arrives, clamped at 0:
        // position 3 with delta -1 gives 2, and a null position with delta -2 gives 0.
        uiData.medias?.let { showMedia(it, ((currentPosition ?: 0) + uiData.deltaMedia).coerceAtLeast(0)) }
    }

    override fun onEvent(event: UiEvent, navigator: Navigator) {
        when (event) {
            is CarouselEvent.ShareMediaEvent -> navigator.shareMedia(event.media)
            is CarouselEvent.PlayVideoEvent -> navigator.openVideoPlayer(event.media)
            is CarouselEvent.CropPictureEvent -> navigator.cropPicture(event.media)
            is CarouselEvent.EditVideoEvent -> navigator.openVideoEditor(event.media)
        }
    }

    override fun onErrorEvent(error: CarouselState) {
        showError(error)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // When disabled, the menu is left empty rather than removed, and true is still returned so
        // it is shown.
        if (optionsMenuEnabled) {
            menuInflater.inflate(R.menu.menu_carousel_media, menu)
        }

        return true
    }

    private var optionsMenuEnabled = false

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.itemDelete -> {
            confirmDelete()
            true
        }
        R.id.itemSendToGPhoto -> {
            saveToGallery()
            true
        }
        R.id.itemShare -> {
            viewModel.shareCurrentMedia()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun onFabClick() {
        viewModel.onMediaClick()
    }

    /**
     * A position past the end, such as 5 in a list of 5 after deletions, hides the actions instead
     * of scrolling, and currentPosition is not updated.
     */
    private fun showMedia(medias: List<Media>, position: Int) {
        adapter.setMedias(medias)
        if (position < 0 || position >= medias.size) {
            optionsMenuEnabled = false
            floatingActionButton.setVisibilityState(false)
        } else {
            recyclerView.scrollToPosition(position)
            currentPosition = position
            // Needed so the view model's current media matches the scrolled item, since
            // scrollToPosition does not produce a settled scroll state here.
            viewModel.selectPosition(position)
        }
        invalidateOptionsMenu()
    }

    private fun showInterstitialAd() {
        showInterstitial(AdManager.InterstitialId.CAROUSEL)
    }

    private fun showError(error: CarouselState) {
        // Used as a value, so the when must cover every CarouselState case it can receive.
        val errorRes = when (error) {
            is CarouselState.LoadFailed -> R.string.media_error_unable_to_display_list
            is CarouselState.DeleteFailed -> R.string.media_error_unable_to_delete_media
        }
        val snackBar = Snackbar.make(container, errorRes, Snackbar.LENGTH_SHORT)
        snackBar.show()
    }

    override fun onBackPressed() {
        viewModel.selectPosition(null)
        super.onBackPressed()
    }

    private fun initAdapter() {
        adapter = CarouselAdapter(
            { zoomState: CarouselAdapter.ZoomState -> scrollEnabled = zoomState == CarouselAdapter.ZoomState.NONE },
            { viewModel.onDetailsClick() }
        )
        recyclerView.adapter = adapter
    }

    private fun initLayoutManager() {
        recyclerView.setHasFixedSize(true)
        layoutManager = object : LinearLayoutManager(this@CarouselMediaActivity, LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return scrollEnabled
            }

            // Select the displayed media once scrolling has settled
            override fun onScrollStateChanged(state: Int) {
                super.onScrollStateChanged(state)
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    // Null while two items share the screen: the last shown position is kept, and
                    // selectPosition ignores null.
                    currentPosition = getCurrentVisiblePosition() ?: currentPosition
                    // Recomputed rather than reusing currentPosition, so a null result leaves the
                    // view model's selection unchanged.
                    viewModel.selectPosition(getCurrentVisiblePosition())
                }
            }
        }
        recyclerView.layoutManager = layoutManager
    }

    /**
     * Gives a position only when one item fills the view: first visible 4 and last fully visible 4
     * gives 4, while mid-swipe first visible 4 and last fully visible 5 gives null.
     */
    private fun getCurrentVisiblePosition() = if (layoutManager.findFirstVisibleItemPosition() == layoutManager.findLastCompletelyVisibleItemPosition()) {
        layoutManager.findFirstVisibleItemPosition()
    } else {
        null
    }

    private fun confirmDelete() {
        val snackBar = Snackbar.make(container, R.string.media_message_delete, Snackbar.LENGTH_LONG)
                .setAction(R.string.common_message_confirm) {
                    // Runs only if the user taps the action before the snackbar goes away;
                    // otherwise nothing is deleted.
                    viewModel.deleteCurrentMedia()
                }
        snackBar.show()
    }

    private fun saveToGallery() {
        val snackBar = Snackbar.make(container, R.string.carousel_send_media_to_device_gallery, Snackbar.LENGTH_LONG)
                .setAction(R.string.common_message_confirm) {
                    // The content resolver is passed in because the view model needs it to write
                    // to the device gallery.
                    viewModel.exportToGallery(contentResolver)
                }
        snackBar.show()
    }
}
