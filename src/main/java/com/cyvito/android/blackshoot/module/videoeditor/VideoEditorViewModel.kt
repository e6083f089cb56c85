/*
 * Backs the video editor: it opens a video with an FFmpeg metadata retriever, decodes single
 * frames on request and reports them as VideoEditorUIData, along with loading, saving and deleting
 * state. loadMedia must run first, because it sets the frame rate and frame count that seekBy and
 * extractFrame rely on. seekBy keeps the current index and clamps moves to 0..totalFrames. Saving
 * and deleting go through MediaRepository as Completables, and their results become UI data,
 * CloseEvent or a VideoEditorError. One retriever serves all calls and is released in onCleared.
 */
package com.cyvito.android.blackshoot.module.videoeditor

import android.graphics.Bitmap
import android.graphics.Matrix
import com.cyvito.android.blackshoot.data.MediaRepository
import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.misc.views.logException
import com.cyvito.android.blackshoot.misc.views.toPngBytes
import com.cyvito.android.blackshoot.module.commons.base.BaseViewModel
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import wseemann.media.FFmpegMediaMetadataRetriever

class VideoEditorViewModel(private val dataManager: MediaRepository)
    : BaseViewModel<VideoEditorUIData, VideoEditorError, VideoEditorEvent>()
{
    private val retriever:FFmpegMediaMetadataRetriever = FFmpegMediaMetadataRetriever()
    private var frameRate:Int = 30
    /**
     * Starts at -1 so that the first seekBy(1) from loadMedia lands on index 0.
     */
    private var currentFrame:Int = -1
    private var totalFrames:Int = 0

    fun loadMedia(media: Media?): Unit? {
        return media?.let { neMedia ->
            if (neMedia.type != Media.MediaType.VIDEO) {
                events.value = VideoEditorEvent.CloseEvent
            }
            else {
                 try {
                     uiData.value = VideoEditorUIData(isLoading = true)
                     retriever.setDataSource(neMedia.path)
                     val durationMetaData = retriever.extractMetadata("duration")
                     var frameRateMetaData = retriever.extractMetadata("framerate")
                     // A missing frame rate falls back to "30.0"; a rate such as "29.97" is
                     // truncated to 29.
                     if (frameRateMetaData == null){
                         frameRateMetaData = "30.0"
                     }
                     frameRate = frameRateMetaData.toDouble().toInt()
                     // Duration divided by the rate, truncated: 10000 / 30.0 gives 333, which
                     // becomes the seek bar maximum.
                     totalFrames = (durationMetaData.toDouble()/frameRateMetaData.toDouble()).toInt()
                     uiData.value = VideoEditorUIData(isLoading = false, framesCount = totalFrames)
                     seekBy(1, 0f)
                 }catch (e: Exception){
                     emitError(VideoEditorError.ReadFailed)
                     logException(e, true)
                 }

            }

        }
    }

    fun seekBy(offset: Int, rotation: Float)
    {
        // With current index 5, an offset of -10 is clamped to 0, and an offset that passes
        // totalFrames is clamped to totalFrames.
        var frameIndex: Int = currentFrame + offset
        if (frameIndex < 0) { frameIndex = 0 }
        else if (frameIndex > totalFrames) { frameIndex = totalFrames }
        val bitmap: Bitmap? = extractFrame(frameIndex, rotation)
        if (bitmap != null)
        {
            this.currentFrame = frameIndex
            uiData.value = VideoEditorUIData(currentFrame = currentFrame, bitmap = bitmap)
        }
        else
        {
            // If the frame cannot be decoded, the index stays unchanged and is sent back so the
            // seek bar returns to it.
            uiData.value = VideoEditorUIData(currentFrame = currentFrame)
        }
    }

    private fun extractFrame(index: Int, rotation: Float): Bitmap? {
        // The time passed is index × frameRate × 1000, e.g. index 2 at rate 30 gives 60000.
        val frame: Bitmap? = retriever.getFrameAtTime((index * frameRate * 1000).toLong(), FFmpegMediaMetadataRetriever.OPTION_CLOSEST)
        if (frame != null) {
            val matrix = Matrix()
            matrix.postRotate(rotation)
            // Rotation is applied to a new, filtered bitmap, not to the decoded frame itself.
            return Bitmap.createBitmap(frame,0,0, frame.width, frame.height,matrix,true)
        }
        return null
    }

    private fun emitError(error: VideoEditorError) {
        // Loading is cleared before the error is sent so the spinner does not stay up.
        uiData.value = VideoEditorUIData(isLoading = false)
        errors.value = error
    }

    fun saveFrame(bitmap: Bitmap?): Unit? {
        return bitmap?.let {
            // A null bitmap returns null without touching the UI.
            uiData.value = VideoEditorUIData(isLoading = true, isSaveLoading = true)
            dataManager
                .saveImage(it.toPngBytes())
                .subscribeCompletableAndTrack (
                    onComplete = Action {
                        uiData.value =
                            VideoEditorUIData(isSaveSuccess = true)
                    },
                    onError = Consumer<Throwable> {
                        emitError(VideoEditorError.SaveFailed)
                    }
                )
        }
    }

    /**
     * The returned lambda does nothing until it is invoked, which the activity does only after the
     * user confirms.
     */
    fun createDeleteAction(media: Media): () -> Unit = {
        uiData.value = VideoEditorUIData(isLoading = true)
            dataManager
                .deleteMedia(media)
                .subscribeCompletableAndTrack(onComplete = Action {
                    // CloseEvent is sent first, then a default UI state.
                    events.value = VideoEditorEvent.CloseEvent
                    uiData.value = VideoEditorUIData()
                }, onError = Consumer<Throwable> {
                    emitError(VideoEditorError.DeleteFailed)
                })
        }

    override fun onCleared() {
        super.onCleared()
        retriever.release()
    }
}
