/*
 * Represents whether capture vibration is on, parses stored strings with ENABLE as the fallback,
 * and gives each state's toggle icon and opposite.
 */
package com.cyvito.android.blackshoot.data.model.camera

import com.cyvito.android.blackshoot.R

enum class CameraVibration(val isEnabled: Boolean) {

    ENABLE(true),
    DISABLE(false);

    companion object CameraVibrationFactory {
        fun fromBoolean(isEnabled: Boolean): CameraVibration {
            return if (isEnabled) ENABLE else DISABLE
        }

        fun fromString(source: String?): CameraVibration {
            // Null gives default ENABLE, but any non-null string other than "true" in any case
            // gives DISABLE, so "yes" gives DISABLE.
            return source?.let { fromBoolean(source.toBoolean()) } ?: default
        }

        val default: CameraVibration
            get() = DEFAULT

        private val DEFAULT = ENABLE
    }

    val iconResId: Int
        get() = when (this) {
            ENABLE -> R.drawable.ic_vibrate
            DISABLE -> R.drawable.ic_vibrate_off
        }

    val oppositeValue: Boolean
        get() = !isEnabled

    val opposite: CameraVibration
        get() = CameraVibrationFactory.fromBoolean(oppositeValue)
}
