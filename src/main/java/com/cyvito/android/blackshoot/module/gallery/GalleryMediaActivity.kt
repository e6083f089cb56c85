/*
 * Screen that renders the gallery state published by GalleryMediaViewModel and forwards user
 * actions back to it. Each UI update can show loading, fill GalleryAdapter and the placeholder,
 * select the tab matching the stored filter, and show either the rate dialog or an interstitial.
 * Tab selections become media-type filters, and item clicks become OpenMedia events that the
 * navigator turns into a carousel. The options menu depends on the adapter's selection mode, so
 * every mode or list change calls invalidateOptionsMenu. Deletion copies the selected medias and
 * runs only after the user confirms in a Snackbar.
 */
package com.cyvito.android.blackshoot.module.gallery

import android.content.DialogInterface
import android.support.design.widget.Snackbar
import android.support.v7.widget.GridLayoutManager
import android.view.Menu
import android.view.MenuItem
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.misc.ads.AdManager.BannerId
import com.cyvito.android.blackshoot.misc.ads.AdManager.InterstitialId
import com.cyvito.android.blackshoot.misc.ads.createBanner
import com.cyvito.android.blackshoot.misc.ads.showInterstitial
import com.cyvito.android.blackshoot.misc.views.setVisibilityState
import com.cyvito.android.blackshoot.misc.views.show
import com.cyvito.android.blackshoot.module.commons.navigation.Navigator
import com.cyvito.android.blackshoot.module.commons.base.BaseActivity
import kotlinx.android.synthetic.main.activity_gallery_media.*
import org.koin.android.viewmodel.ext.android.viewModel

class GalleryMediaActivity : BaseActivity<GalleryMediaUIData, GalleryEvent, GalleryNavigation>(
    layoutId = R.layout.activity_gallery_media
) {

    /**
     * Assigned only in initRecyclerView; showMedia and onCreateOptionsMenu read it, and reading it
     * before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: GalleryAdapter
    override val viewModel by viewModel<GalleryMediaViewModel>()

    /**
     * Tabs are added in this order, so position 0 means no filter, 1 means PHOTO and 2 means
     * VIDEO, matching initTabs and onUIDataChange.
     */
    private val tabIcons = intArrayOf(
        R.drawable.ic_gallery,
        R.drawable.ic_media_picture,
        R.drawable.ic_media_video
    )

    override fun initViews() {
        initRecyclerView()
        initTabs()
        initToolbar()
        initBanner()
    }

    override fun onUIDataChange(data: GalleryMediaUIData) {
        // Loading visibility is re-applied on every update, while each nullable field below acts
        // only when set, so an update carrying one field leaves the other views unchanged.
        with(data) {
            setLoadingVisible(data.isLoading)

            sortedMedias?.let {
                showMedia(it)
                setPlaceholderVisible(it.isEmpty())
            }

            // Selecting a tab here also fires the tab listener, which sends the same filter back
            // through setMediaType.
            filter?.let { mediaType ->
                if (mediaType == Media.MediaType.PHOTO) tabLayout.getTabAt(1)?.select()
                if (mediaType == Media.MediaType.VIDEO) tabLayout.getTabAt(2)?.select()
            }

            isRateDialogDisplay?.let {
                // True shows the rate dialog, false shows an interstitial, and null shows neither.
                if (it) showRateDialog() else showInterstitialAd()
            }
        }
    }

    override fun onErrorEvent(error: GalleryEvent) = showErrorSnackbar(error)

    override fun onEvent(event: GalleryNavigation, navigator: Navigator) {
        when (event) {
            is GalleryNavigation.OpenMedia -> navigator.openCarousel(event.listIndex)
            is GalleryNavigation.CloseGallery -> navigator.openStorePage()
        }
    }

    private fun initRecyclerView() {
        // Item clicks pass the adapter position to openMedia; the second callback rebuilds the
        // menu when the adapter changes selection.
        adapter = GalleryAdapter(
            { _, position -> viewModel.openMedia(position) },
            { invalidateOptionsMenu() }
        )
        val columnCount = 2
        val layoutManager = GridLayoutManager(this, columnCount)

        // Items of view type 0 span the whole row, all others take a single column
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With two columns, a type-0 item uses both spans, and other items sit two per row.
            override fun getSpanSize(position: Int) =
                if (adapter.getItemViewType(position) != 0) {
                    1
                } else columnCount
        }

        with(recyclerView) {
            setLayoutManager(layoutManager)
            setHasFixedSize(true)
            // Inside with(recyclerView), a bare adapter refers to the RecyclerView's property, so
            // the qualified reference is needed to assign the activity's field.
            adapter = this@GalleryMediaActivity.adapter
        }
    }

    private fun initTabs() {
        tabLayout.show()
        tabLayout.apply {
            tabIcons.forEach { addTab(newTab().setIcon(it)) }
            addOnTabSelectedListener(object : GalleryTabListener() {
                override fun onPageSelected(position: Int) {
                    // Position 0 and any unexpected position both clear the filter.
                    when (position) {
                        1 -> viewModel.setMediaType(Media.MediaType.PHOTO)
                        2 -> viewModel.setMediaType(Media.MediaType.VIDEO)
                        else -> viewModel.setMediaType(null)
                    }
                }
            })
        }
    }

    private fun initToolbar() {
        // The toolbar may be absent from the layout, and in that case no action bar is set.
        toolbar?.let {
            setSupportActionBar(it)
            if (isHomeAsUpEnabled) {
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setDisplayShowHomeEnabled(true)
            }
        }
    }

    private fun showMedia(medias: List<Any>) {
        if (medias.isEmpty() && tabLayout.selectedTabPosition == 0) setPlaceholderVisible(true)

        adapter.setItems(medias)
        // Rebuilds the menu, so onCreateOptionsMenu re-reads isSelectionMode after the list
        // changes.
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Selection mode swaps in the multi-select menu, which holds cancel and delete; returning
        // true keeps the menu shown.
        if (adapter.isSelectionMode)
            menuInflater.inflate(R.menu.menu_gallery_media_multi_select, menu)
        else menuInflater.inflate(R.menu.menu_gallery_media, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.itemSelect -> {
                adapter.updateSelectionMode(true)
                invalidateOptionsMenu()
            }
            R.id.itemCancel -> {
                adapter.updateSelectionMode(false)
                invalidateOptionsMenu()
                return true
            }
            R.id.itemDelete -> {
                confirmDelete()
                return true
            }
        }
        // Ids not handled above, such as the home/up button, go to the base implementation.
        return super.onOptionsItemSelected(item)
    }

    private fun initBanner() {
        // The banner is kept on the base activity's adView property.
        val adView = createBanner(adViewFrame, BannerId.GALLERY)
        this.adView = adView
    }

    private fun showInterstitialAd() {
        showInterstitial(InterstitialId.GALLERY)
    }

    private fun setPlaceholderVisible(placeholderVisible: Boolean) {
        placeholderTextView.setVisibilityState(placeholderVisible)
    }

    private fun setLoadingVisible(loadingVisible: Boolean) {
        loadingView.setVisibilityState(loadingVisible)
    }

    private fun showErrorSnackbar(error: GalleryEvent) {
        // ConfirmEvent comes from a failed list refresh and DismissEvent from a failed deletion,
        // as the view model emits them.
        val messageId = when (error) {
            GalleryEvent.ConfirmEvent -> R.string.media_error_unable_to_display_list
            GalleryEvent.DismissEvent -> R.string.media_error_unable_to_delete_media
        }
        Snackbar.make(container, messageId, Snackbar.LENGTH_SHORT).show()
    }

    private fun confirmDelete() {
        // Takes a copy at menu time, so selection changes made before the user taps confirm do not
        // change what is deleted.
        val selectedMedias = adapter.selectedMedias.toList()
        val message = getString(R.string.media_message_delete_list, selectedMedias.size)
        val confirmText = getString(R.string.common_message_confirm)

        // Nothing is deleted unless the action is tapped; if the Snackbar times out or is
        // dismissed, the selection is left as it is.
        Snackbar.make(container, message, Snackbar.LENGTH_LONG)
            .setAction(confirmText, ActionClickListener()
            { viewModel.deleteMedias(selectedMedias) })
            .show()
    }

    private fun showRateDialog() {
        android.support.v7.app.AlertDialog.Builder(this).apply {
            setTitle(R.string.gallery_rate_dialog_title)
            setMessage(R.string.gallery_rate_dialog_message)
            // Yes calls goBack, which emits CloseGallery and opens the store page.
            setPositiveButton(R.string.common_yes, { _, _ -> viewModel.goBack() })
            setNegativeButton(R.string.common_no, NoOpClickListener)
        }.create().show()
    }

    /**
     * One shared listener for the No button; the dialog closes on its own.
     */
    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, i: Int) = Unit
    }
}
