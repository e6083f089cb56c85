/*
 * Maps back and front cameras to integer codes and parses stored strings back to a facing, falling
 * back to BACK. It also supplies each facing's label and switch-icon resources. Code lookup uses a
 * map filled once in the companion's init block.
 */
package com.cyvito.android.blackshoot.data.model.camera

import com.cyvito.android.blackshoot.R

enum class CameraFacing(val code: Int) {

    BACK(0),
    FRONT(1);

    companion object CameraFacingFactory {
        fun fromString(source: String?): CameraFacing {
            return try {
                // A non-numeric string makes toInt throw, which is caught as null; a null source
                // or an unknown code also gives null, and the elvis then returns default. "1"
                // gives FRONT, "7" gives BACK.
                source?.toInt()?.let { fromCode(it) }
            } catch (e: Exception) {
                null
            } ?: default
        }

        fun fromCode(code: Int): CameraFacing? {
            return valuesByCode[code]
        }

        val default: CameraFacing
            get() = DEFAULT

        private val valuesByCode = HashMap<Int, CameraFacing>()

        init {
            for (mode in values()) {
                valuesByCode[mode.code] = mode
            }
        }

        private val DEFAULT = BACK
    }

    val nameResId: Int
        get() = when (this) {
            FRONT -> R.string.camera_front_name
            BACK -> R.string.camera_back_name
        }

    val iconResId: Int
        get() = when (this) {
            FRONT -> R.drawable.ic_front_camera_switch_back
            BACK -> R.drawable.ic_back_camera_switch_front
        }

    val oppositeCode: Int
        get() = (code + 1) % 2

    val opposite: CameraFacing
        get() = CameraFacingFactory.fromCode(oppositeCode) ?: DEFAULT
}
