/*
 * Wraps a CameraKit view: the constructor registers one listener that forwards captured JPEG bytes
 * and video files to the given callbacks and sends camera errors to the crash log. open() starts
 * the camera, toggle() starts or stops video capture, and stop() and release() both end any
 * recording before stopping the view. The remaining setters pass settings straight to the view.
 */
package com.cyvito.android.blackshoot.module.camera

import com.cyvito.android.blackshoot.misc.utils.AppLogger
import com.wonderkiln.camerakit.CameraKitError
import com.wonderkiln.camerakit.CameraKitEventListenerAdapter
import com.wonderkiln.camerakit.CameraKitImage
import com.wonderkiln.camerakit.CameraKitVideo
import com.wonderkiln.camerakit.CameraView
import java.io.File

class CameraController(
        private val cameraView: CameraView,
        private val onPictureTaken: (jpeg: ByteArray) -> Unit,
        private val onVideoTaken: (video: File) -> Unit,
        private val onError: ((message: String) -> Unit)?)
{

    /**
     * Flips on every toggle; stop and release call stopVideo() only while it is true, then clear it.
     */
    private var running: Boolean = false

    /**
     * Events with a null payload are dropped, so the callbacks always get a non-null value.
     */
    init {
        cameraView.addCameraKitListener(object : CameraKitEventListenerAdapter() {
            override fun onVideo(event: CameraKitVideo?) {
                event?.let {
                    if (it.videoFile != null) {
                        onVideoTaken(it.videoFile)
                    }
                }
            }

            override fun onImage(event: CameraKitImage?) {
                event?.let {
                    if (it.jpeg != null) {
                        onPictureTaken(it.jpeg)
                    }
                }
            }

            // Camera errors are logged and reported but do not reach the onError callback, which
            // only open() uses.
            override fun onError(event: CameraKitError?) {
                event?.let {
                    it.exception?.let { exception ->
                        AppLogger.logException(this, exception, true)
                    }
                }
            }
        })
    }

    fun open() {
        try {
            cameraView.start()
        } catch (exception: Exception) {
            // Any exception from start() ends here; with no onError set it is silent.
            onError?.invoke("Unable to open the camera.")
        }
    }

    fun stop() {
        // Runs before cameraView.stop() so running is already false afterwards.
        stopIfRunning()
        cameraView.stop()
    }

    /**
     * Same steps as stop(); either can be called when no recording is active.
     */
    fun release() {
        stopIfRunning()
        cameraView.stop()
    }

    private fun stopIfRunning() {
        if (running) {
            cameraView.stopVideo()
            running = false
        }
    }

    /**
     * From the initial false state, the first call starts capture and the second stops it.
     */
    fun toggle() {
        if (running) {
            cameraView.stopVideo()
        } else {
            cameraView.captureVideo()
        }
        // Records whether stopVideo() or captureVideo() was called last.
        running = !running
    }

    /**
     * Values are passed to CameraView unchecked; their meaning is defined by CameraKit's
     * constants.
     */
    fun setFacing(facing: Int) {
        cameraView.setFacing(facing)
    }

    fun setJpegQuality(quality: Int) {
        cameraView.setJpegQuality(quality)
    }

    fun setVideoQuality(videoQuality: Int) {
        cameraView.setVideoQuality(videoQuality)
    }

    fun setFocus(focus: Int) {
        cameraView.setFocus(focus)
    }

    fun setMethod(method: Int) {
        cameraView.setMethod(method)
    }
}
