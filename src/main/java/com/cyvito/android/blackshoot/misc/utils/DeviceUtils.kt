/*
 * Device helpers: an API-level check, switching the ringer to vibrate then vibrating, and
 * dp-to-pixel conversion using Bootstrap's resources.
 */
package com.cyvito.android.blackshoot.misc.utils

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Vibrator
import android.util.TypedValue
import com.cyvito.android.blackshoot.Bootstrap

object DeviceUtils {

    /**
     * Marshmallow is API 23.
     */
    fun isMarshmallowOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    /**
     * A failure setting the ringer is logged and vibration still runs, unless the device has no
     * vibrator.
     */
    fun silenceAndVibrate(context: Context, duration: Int) {
        try {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            audioManager?.ringerMode = AudioManager.RINGER_MODE_VIBRATE
        } catch (e: Exception) {
            AppLogger.logHigh(DeviceUtils::class.java, e.localizedMessage, AppLogger.Category.EXCEPTION)
        }

        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        vibrator?.takeIf { it.hasVibrator() }?.vibrate(duration.toLong())
    }

    /**
     * E.g. 8 dp at density 2.0 gives 16 px.
     */
    fun dpToPx(dp: Float): Float {
        val resources = Bootstrap.getInstance().resources
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }
}
