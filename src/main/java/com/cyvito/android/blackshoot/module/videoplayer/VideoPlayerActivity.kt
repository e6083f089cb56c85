/*
 * Plays a single video passed in through the intent and lets the user delete it or open it
 * externally. initViews attaches a MediaController to the VideoView and then starts playback. Menu
 * actions call into VideoPlayerViewModel. Its UI data toggles the loader, its errors become
 * snackbars, and its events either hand the media to an external player or leave the screen.
 */
package com.cyvito.android.blackshoot.module.videoplayer

import android.support.design.widget.Snackbar
import android.view.MenuItem
import android.widget.MediaController
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.data.model.Media.MediaType
import com.cyvito.android.blackshoot.misc.views.setVisibilityState
import com.cyvito.android.blackshoot.module.commons.base.BaseActivity
import com.cyvito.android.blackshoot.module.commons.navigation.Navigator
import com.cyvito.android.blackshoot.module.videoplayer.VideoPlayerEvent.BackEvent
import com.cyvito.android.blackshoot.module.videoplayer.VideoPlayerEvent.OpenMediaEvent
import kotlinx.android.synthetic.main.activity_video_player.*
import org.koin.android.viewmodel.ext.android.viewModel

class VideoPlayerActivity :
        BaseActivity<VideoPlayerUIData, VideoPlayerError, VideoPlayerEvent>(R.layout.activity_video_player,
                R.menu.menu_video_player, isHomeAsUpEnabled = true) {

    override val viewModel: VideoPlayerViewModel by viewModel()

    /**
     * Read once on first access and reused afterwards. It is null when the MEDIA extra is absent,
     * and then playback, delete and open-externally all do nothing. If the extra holds something
     * other than a Media, the cast throws.
     */
    private val video: Media? by lazy {
        if (intent.hasExtra("MEDIA")) intent.extras!!["MEDIA"] as Media else null
    }

    private var mediaController: MediaController? = null

    override fun initViews() {
        initMediaController()
        playVideo()
    }

    override fun onUIDataChange(uiData: VideoPlayerUIData) {
        showLoader(uiData.isLoading)
    }

    override fun onErrorEvent(error: VideoPlayerError) {
        showError(error)
    }

    /**
     * BackEvent arrives only after a successful delete, so the screen closes instead of showing a
     * removed file.
     */
    override fun onEvent(event: VideoPlayerEvent, navigator: Navigator) {
        when (event) {
            is OpenMediaEvent -> navigator.openVideoExternal(event.media)
            BackEvent -> onBackPressed()
        }
    }

    // ============================== PRIVATE ===================================================

    private fun initMediaController() {
        // Built before playVideo runs; if that order changes, the controller is still
        // null and playback is skipped.
        mediaController = MediaController(this)
        mediaController?.apply {
            setAnchorView(videoView)
            setMediaPlayer(videoView)
        }
    }


    /**
     * Only VIDEO media are played; any other type leaves the view empty without an error.
     */
    private fun playVideo() = video?.run {
        if (type == MediaType.VIDEO) {
            mediaController?.let {
                videoView.setMediaController(it)
                videoView.setVideoPath(path)
                videoView.start()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.itemDelete -> {
                confirmDelete()
                true
            }
            R.id.itemPlay -> {
                // The media may be null here; the view model emits nothing in that case.
                viewModel.navigateToMedia(video)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showLoader(isVisible: Boolean) {
        loadingView.setVisibilityState(isVisible)
    }

    private fun showError(error: VideoPlayerError) {
        // The when over the sealed error class is exhaustive, so each new VideoPlayerError needs a
        // message branch here before this compiles.
        Snackbar.make(container, when (error) {
            VideoPlayerError.DeleteFailedError -> R.string.media_error_unable_to_delete_media
        }, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Nothing is deleted unless the user taps confirm while the long snackbar is visible;
     * dismissing it cancels.
     */
    private fun confirmDelete() = video?.let { media ->
        Snackbar.make(container, R.string.media_message_delete, Snackbar.LENGTH_LONG).apply {
            setAction(R.string.common_message_confirm) {
                viewModel.deleteMedia(media)
            }
            show()
        }
    }

}
