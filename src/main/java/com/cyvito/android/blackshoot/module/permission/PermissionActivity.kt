/*
 * Asks for camera, microphone and storage permissions, and closes with RESULT_OK once all are
 * granted. On start it checks the current state and then sends one combined request. Each resume
 * checks again and hides the row of every permission already granted. Grants and denials go to
 * PermissionViewModel, which answers through onEvent: FinishEvent closes the screen and
 * ShowRationale opens the app settings.
 */
package com.cyvito.android.blackshoot.module.permission

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.pm.PackageManager
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import com.cyvito.android.blackshoot.Bootstrap
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.misc.views.setVisibilityState
import com.cyvito.android.blackshoot.module.commons.base.BaseActivity
import com.cyvito.android.blackshoot.module.commons.base.ErrorEvent
import com.cyvito.android.blackshoot.module.commons.base.UIData
import com.cyvito.android.blackshoot.module.commons.navigation.Navigator
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.fondesa.kpermissions.request.PermissionRequest
import kotlinx.android.synthetic.main.activity_permission.*
import org.koin.android.viewmodel.ext.android.viewModel

class PermissionActivity : BaseActivity<UIData, ErrorEvent, PermissionEvent>(R.layout.activity_permission, null, false,
    false, true, false) {

  override val viewModel: PermissionViewModel by viewModel()

  override fun initViews() {
    // The check runs first, but the combined request is still sent afterwards.
    finishIfGranted()
    requestAllPermissions()
  }

  override fun onResume() {
    super.onResume()
    // Checking again on resume lets grants made outside, for example in the app settings opened by
    // ShowRationale, close the screen.
    finishIfGranted()
    updatePermissionRows()
  }

  override fun onEvent(event: PermissionEvent, navigator: Navigator) {
    when (event) {
      is PermissionEvent.FinishEvent -> finish()
      is PermissionEvent.ShowRationale -> navigator.openAppSettings()
    }
  }

  /**
   * Each button asks for one permission and attaches only a denied listener, so a grant here is
   * noticed only by the onResume check.
   */
  override fun onViewModelBound() {
    btnCameraPermission.setOnClickListener { requestSinglePermission(CAMERA) }

    btnAudioPermission.setOnClickListener { requestSinglePermission(RECORD_AUDIO) }

    // This asks only for the write permission, although hasPermissions also requires
    // READ_EXTERNAL_STORAGE.
    btnStoragePermission.setOnClickListener { requestSinglePermission(WRITE_EXTERNAL_STORAGE) }
  }

  private fun updatePermissionRows() {
    updatePermissionRow(CAMERA, layoutCameraPermission)
    updatePermissionRow(RECORD_AUDIO, layoutAudioPermission)
    updatePermissionRow(WRITE_EXTERNAL_STORAGE, layoutStoragePermission)
  }

  /**
   * A row stays visible while its permission is missing and is hidden once it is granted.
   */
  private fun updatePermissionRow(permission: String, layout: ConstraintLayout) {
    val granted = isPermissionGranted(permission)

    layout.setVisibilityState(!granted)
  }

  private fun setLoadingVisible(visible: Boolean) {
    loadingView.setVisibilityState(visible)
  }

  /**
   * When everything is granted, the view model posts FinishEvent; otherwise the loading view is
   * hidden so the permission rows show.
   */
  private fun finishIfGranted() {
    if (hasPermissions()) {
      // Close the activity if all permissions are granted.
      viewModel.onPermissionGranted()
    } else {
      setLoadingVisible(false)
    }
  }

  /**
   * Every finish call, including the one made for FinishEvent, reports RESULT_OK.
   */
  override fun finish() {
    setResult(Activity.RESULT_OK)
    super.finish()
  }

  /**
   * Only an accepted listener is attached, so this request can lead only to FinishEvent.
   */
  private fun requestAllPermissions() {
    permissionsBuilder(CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE).build().apply {
      acceptedListener(object : PermissionRequest.AcceptedListener {
        override fun onPermissionsAccepted(permissions: Array<out String>) {
          viewModel.onPermissionGranted()
        }
      })
    }.send()
  }

  /**
   * A denial posts ShowRationale, which leads to the app settings screen.
   */
  private fun requestSinglePermission(permission: String) {
    permissionsBuilder(permission).build().apply {
      deniedListener(object : PermissionRequest.DeniedListener {
        override fun onPermissionsDenied(permissions: Array<out String>) {
          viewModel.onPermissionDenied()
        }
      })
    }.send()
  }

  /**
   * Four permissions are required, while requestAllPermissions asks for only three of them.
   */
  private fun hasPermissions(): Boolean =
      isPermissionGranted(CAMERA) && isPermissionGranted(RECORD_AUDIO) &&
          isPermissionGranted(READ_EXTERNAL_STORAGE) && isPermissionGranted(WRITE_EXTERNAL_STORAGE)

  /**
   * Checked against Bootstrap.getInstance() rather than this activity.
   */
  private fun isPermissionGranted(permission: String): Boolean =
      ContextCompat.checkSelfPermission(Bootstrap.getInstance(), permission) == PackageManager.PERMISSION_GRANTED
}
