package com.cyvito.android.blackshoot.module.camera

import android.widget.Toast
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.misc.views.hide
import com.cyvito.android.blackshoot.misc.views.setVisibilityState
import com.cyvito.android.blackshoot.module.commons.base.BaseActivity
import com.cyvito.android.blackshoot.module.commons.base.ErrorEvent
import com.cyvito.android.blackshoot.module.commons.navigation.Navigator
import kotlinx.android.synthetic.main.activity_camera.*
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Full screen camera. The overlay above the preview takes the colour of the stored CameraPreview,
 * so a black overlay shoots with the preview hidden.
 */
class CameraActivity : BaseActivity<CameraUIData, ErrorEvent, CameraEvent>(
        R.layout.activity_camera,
        hasToolbar = false,
        immersive = true
) {

    override val viewModel: CameraViewModel by viewModel()

    private lateinit var cameraController: CameraController

    override fun initViews() {
        cameraController = CameraController(cameraView, viewModel::handlePicture, viewModel::handleVideo) { message ->
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onViewModelBound() {
        shutterButton.setOnClickListener {
            viewModel.vibrateDefault()
            cameraView.captureImage()
        }
        recordButton.setOnClickListener {
            viewModel.vibrateDelayed()
            cameraController.toggle()
        }
        vibrationButton.setOnClickListener { viewModel.showVibration() }
        previewButton.setOnClickListener { viewModel.showPreview() }
        facingButton.setOnClickListener { viewModel.showFacing() }
        galleryButton.setOnClickListener { viewModel.onGalleryClicked() }
        settingsButton.setOnClickListener { viewModel.onSettingsClicked() }
        supportButton.setOnClickListener { viewModel.onSupportClicked() }
        shareAppButton.setOnClickListener { viewModel.shareApp(CameraEvent.ShareApp) }
        tutorialDismissButton.setOnClickListener {
            viewModel.markTutorialSeen()
            tutorialView.animate().alpha(0f).setListener(AnimatorEndListener { tutorialView.hide() })
        }
    }

    /**
     * Each emission sets only some fields; a null field leaves its view and camera setting as is.
     */
    override fun onUIDataChange(uiData: CameraUIData) {
        with(uiData) {
            loadingView.setVisibilityState(isLoading)
            isTutorialVisible?.let { tutorialView.setVisibilityState(it) }
            cameraFacing?.let {
                facingButton.setImageResource(it.iconResId)
                facingButton.contentDescription = getString(it.nameResId)
                cameraController.setFacing(it.code)
            }
            cameraVibration?.let { vibrationButton.setImageResource(it.iconResId) }
            cameraPreview?.let {
                previewButton.setImageResource(it.iconResId)
                previewOverlayView.setBackgroundResource(it.overlayColorResId)
            }
            cameraImageQuality?.let { cameraController.setJpegQuality(it) }
            cameraVideoQuality?.let { cameraController.setVideoQuality(it) }
            cameraFocus?.let { cameraController.setFocus(it) }
            cameraMethod?.let { cameraController.setMethod(it) }
        }
    }

    override fun onEvent(event: CameraEvent, navigator: Navigator) {
        when (event) {
            CameraEvent.Back -> finish()
            CameraEvent.Settings -> navigator.openSettings()
            CameraEvent.Gallery -> navigator.openGallery()
            CameraEvent.Support -> navigator.openSupport()
            CameraEvent.ShareApp -> navigator.shareApp()
        }
    }

    override fun onBackPressed() = viewModel.onBackClicked()

    override fun onResume() {
        super.onResume()
        cameraController.open()
    }

    override fun onPause() {
        cameraController.stop()
        super.onPause()
    }

    override fun onDestroy() {
        cameraController.release()
        super.onDestroy()
    }
}
