/*
 * Bundles a user's preferences into one immutable value, with facing, vibration and preview as
 * enums and the remaining options as nullable raw integers or strings.
 */
package com.cyvito.android.blackshoot.data.model

import com.cyvito.android.blackshoot.data.model.camera.CameraFacing
import com.cyvito.android.blackshoot.data.model.camera.CameraPreview
import com.cyvito.android.blackshoot.data.model.camera.CameraVibration

data class UserSettings(
        val cameraFacing: CameraFacing,
        val cameraVibration: CameraVibration,
        val cameraPreview: CameraPreview,
        val imageQuality: Int?,
        val videoQuality: Int?,
        val cameraMethod: Int?,
        val cameraFocus: Int?,
        val appLanguage: String?,
        val baseFolder: String?
)
