/*
 * Represents whether the camera preview is shown, parses stored strings with GONE as the fallback,
 * and supplies the toggle icon and overlay colour for each state.
 */
package com.cyvito.android.blackshoot.data.model.camera

import com.cyvito.android.blackshoot.R

enum class CameraPreview(val isVisible: Boolean) {

    VISIBLE(true),
    GONE(false);

    companion object CameraPreviewFactory {
        fun fromString(source: String?): CameraPreview {
            // toBoolean is true only for "true" in any case, so "yes" gives GONE; null also gives
            // default GONE.
            return source?.let { fromBoolean(source.toBoolean()) } ?: default
        }

        fun fromBoolean(isVisible: Boolean): CameraPreview {
            return if (isVisible) VISIBLE else GONE
        }

        val default: CameraPreview
            get() = DEFAULT

        private val DEFAULT = GONE
    }

    val iconResId: Int
        get() = when (this) {
            VISIBLE -> R.drawable.ic_preview
            GONE -> R.drawable.ic_preview_off
        }

    val overlayColorResId: Int
        get() = when (this) {
            VISIBLE -> android.R.color.transparent
            // A hidden preview is covered by a black overlay.
            GONE -> android.R.color.black
        }

    val oppositeValue: Boolean
        get() = !isVisible

    val opposite: CameraPreview
        get() = CameraPreviewFactory.fromBoolean(oppositeValue)
}
