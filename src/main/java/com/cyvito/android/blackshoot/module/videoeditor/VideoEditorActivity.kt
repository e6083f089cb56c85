/*
 * Shows a video one frame at a time and lets the user step through it, rotate it, save a frame or
 * delete the video, acting as the view over VideoEditorViewModel. Button taps, seek bar drags and
 * the rotate and delete menu items become calls on the view model. The view model answers with
 * VideoEditorUIData, errors and events, which BaseActivity routes to onUIDataChange, onErrorEvent
 * and onEvent. The activity keeps only the rotation so far and a first-frame flag, while the
 * current frame index lives in the view model, so seek bar progress is set from its updates.
 * Saving captures what the image view draws, not the raw decoded frame.
 */
package com.cyvito.android.blackshoot.module.videoeditor

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.support.design.widget.Snackbar
import android.view.MenuItem
import android.widget.SeekBar
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.misc.views.hide
import com.cyvito.android.blackshoot.misc.views.setVisibilityState
import com.cyvito.android.blackshoot.misc.views.show
import com.cyvito.android.blackshoot.module.commons.base.BaseActivity
import com.cyvito.android.blackshoot.module.commons.navigation.Navigator
import kotlinx.android.synthetic.main.activity_video_editor.*
import org.koin.android.viewmodel.ext.android.viewModel

class VideoEditorActivity: BaseActivity<VideoEditorUIData, VideoEditorError, VideoEditorEvent>(
    R.layout.activity_video_editor,
    R.menu.menu_video_editor) {

    override val viewModel: VideoEditorViewModel by viewModel()
    /**
     * Null when the intent has no "MEDIA" extra, in which case loadMedia does nothing.
     */
    private val video: Media? by lazy {
        when {
            intent.hasExtra("MEDIA") -> intent.extras["MEDIA"] as Media
            else -> null
        }
    }
    /**
     * Grows by 90 on each rotate tap and is never wrapped, so four taps give 360; it is sent with
     * every seek.
     */
    private var rotationDegrees = 0F
    private var firstFrame = true

    override fun initViews()
    {
        initSeekBar()
        // Loading is queued through handler instead of being run inline in initViews.
        handler.post {
            viewModel.loadMedia(video)
        }
    }

    override fun onUIDataChange(uiData: VideoEditorUIData)
    {
        setLoading(uiData.isLoading)
        setSaving(uiData.isSaveLoading)
        // Fields left null in an emission leave the seek bar and image as they were.
        uiData.framesCount?.let { frameCount ->
            seekBar.max = frameCount
        }
        uiData.bitmap?.let(::showFrame)
        uiData.currentFrame?.let { seekBar.progress = it }
        // Any non-null value, even false, plays the success animation.
        if (uiData.isSaveSuccess != null)
        {
            showSaveSuccess()
        }
    }

    override fun onErrorEvent(error: VideoEditorError) {
        showErrorSnack(error)
    }

    override fun onEvent(event: VideoEditorEvent, navigator: Navigator) {
        when(event){
            is VideoEditorEvent.CloseEvent -> onBackPressed()
        }
    }

    override fun onViewModelBound() {
        fastPreviousButton.setOnClickListener { seekBy(-5) }
        previousButton.setOnClickListener { seekBy(-1) }
        nextButton.setOnClickListener { seekBy(1) }
        fastNextButton.setOnClickListener { seekBy(5) }
        saveButton.setOnClickListener {
            saveDisplayedFrame()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.itemDelete -> {
                confirmDelete()
                return true
            }
            R.id.itemRotateRight -> {
                rotationDegrees += 90F
                // A zero offset decodes the same frame again with the new rotation.
                seekBy(0)
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun seekBy(offset: Int) {
        viewModel.seekBy(offset, rotationDegrees)
    }

    private fun saveDisplayedFrame(){
        // The drawing cache holds the view as drawn, with its current zoom.
        capturedImageView.isDrawingCacheEnabled = true
        capturedImageView.buildDrawingCache()
        saveBitmap(capturedImageView.drawingCache)
    }
    private fun saveBitmap(bm: Bitmap?)
    {
        if (bm != null) {
            // The cache is turned off only after the bitmap built from it is handed to the view
            // model.
            val bitmap = Bitmap.createBitmap(bm)
            viewModel.saveFrame(bitmap)
            capturedImageView.isDrawingCacheEnabled = false
        }
        else{
            showErrorSnack(VideoEditorError.SaveFailed)
        }
    }
    private fun showFrame(bitmap: Bitmap) {
        displayBitmap(bitmap)
    }


    private fun displayBitmap(bitmap: Bitmap)
    {
        capturedImageView.setImageBitmap(bitmap)
        // Only the first frame resets zoom, so later frames keep the zoom the user has set.
        if (firstFrame)
        {
            capturedImageView.setZoom(1F)
            firstFrame = false
        }
    }

    private fun showSaveSuccess()
    {
        successSaveLottieView.show()
        saveButton.hide()
        successSaveLottieView.playAnimation()
        successSaveLottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                // The listener removes itself so repeated saves do not pile up listeners; one
                // second after the animation ends, the save button returns.
                successSaveLottieView.removeAnimatorListener(this)
                handler.postDelayed({
                    successSaveLottieView.hide()
                    saveButton.show()
                }, 1000)
            }
        })
    }

    private fun setLoading(isLoading: Boolean)
    {
        loadingView.setVisibilityState(isLoading)
    }

    private fun setSaving(isSaving: Boolean)
    {
        // The progress bar and the save button are never shown together.
        saveProgressBar.setVisibilityState(isSaving)
        saveButton.setVisibilityState(isSaving.not())
    }

    private fun showErrorSnack(error: VideoEditorError) {
        Snackbar
            .make(container, when (error) {
                VideoEditorError.ReadFailed -> R.string.videoeditor_error_cant_read_video
                VideoEditorError.SaveFailed -> R.string.videoeditor_error_cant_save_frame
                VideoEditorError.DeleteFailed -> R.string.media_error_unable_to_delete_media
            }, Snackbar.LENGTH_SHORT)
            .apply { show() }
    }

    private fun confirmDelete(): Snackbar?
    {
        // A local copy allows the smart cast, and deletion runs only if the user taps the snackbar
        // action.
        val video = video
        return if (video != null) {
            return Snackbar.make(container, R.string.media_message_delete, Snackbar.LENGTH_LONG)
                .apply {
                    setAction(R.string.common_message_confirm) {
                        viewModel.createDeleteAction(video).invoke()
                    }
                    show()
                }
        } else {
            null
        }
    }


    private fun initSeekBar(){
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Drags become relative offsets: starting at 10 and releasing at 25 calls seekBy(15).
            var startProgress = 0
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                startProgress = seekBar.progress
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seekBy(seekBar.progress - startProgress)
            }
            // Intermediate progress is ignored, so frames are decoded only when the drag ends.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) { }
        })
    }
}
