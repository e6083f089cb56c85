/*
 * Snapshot of camera screen state; every field defaults to false or null, and the view model
 * builds each update with only the fields it changes, so most updates leave other fields null.
 */
package com.cyvito.android.blackshoot.module.camera

import com.cyvito.android.blackshoot.data.model.camera.CameraFacing
import com.cyvito.android.blackshoot.data.model.camera.CameraPreview
import com.cyvito.android.blackshoot.data.model.camera.CameraVibration
import com.cyvito.android.blackshoot.module.commons.base.UIData

data class CameraUIData(
        val isLoading: Boolean = false,
        val isTutorialVisible: Boolean? = null,
        val cameraFacing: CameraFacing? = null,
        val cameraVibration: CameraVibration? = null,
        val cameraPreview: CameraPreview? = null,
        val cameraImageQuality: Int? = null,
        val cameraVideoQuality: Int? = null,
        val cameraFocus: Int? = null,
        val cameraMethod: Int? = null
) : UIData()
