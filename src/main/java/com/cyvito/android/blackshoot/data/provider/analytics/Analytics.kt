/*
 * Sends named usage events to Firebase Analytics. Each event carries a "date" parameter with the
 * current time formatted in French. The two shooting events also carry the camera settings as
 * string parameters. Every public method only chooses an event name and, for shots, builds the
 * parameter map, then funnels into logEvent, which assembles the Bundle.
 */
package com.cyvito.android.blackshoot.data.provider.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class Analytics(context: Context) {

    companion object {
        /**
         * Quoted words are literals around the date and time; hh is the 12-hour hour field.
         */
        private val DATE_FORMAT = SimpleDateFormat("'le' dd/MM/yyyy 'à' hh:mm:ss", Locale.FRANCE)

        private fun formatCurrentDate(): String {
            return DATE_FORMAT.format(Date())
        }
    }

    /**
     * Fetched once per Analytics instance from the given context.
     */
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun logTutorialComplete() {
        logEvent("tutorial_complete")
    }

    /**
     * Values are logged exactly as the caller supplies them.
     */
    fun logShootPicture(cameraFacing : String, previewVisible : String, vibrationEnable : String) {
        logEvent("shoot_picture", mapOf(
               "camera_facing" to cameraFacing,
                "preview_visible" to previewVisible,
                "vibration_enable" to vibrationEnable
        ))
    }

    fun logShootVideo(cameraFacing : String, previewVisible : String, vibrationEnable : String) {
        logEvent("shoot_video", mapOf(
                "camera_facing" to cameraFacing,
                "preview_visible" to previewVisible,
                "vibration_enable" to vibrationEnable
        ))
    }

    fun logEnterPrivacyPolicy() {
        logEvent("enter_private_policy")
    }

    fun logEnterTermsConditions() {
        logEvent("enter_terms_conditions")
    }

    fun logEnterRateApp() {
        logEvent("enter_rate_app")
    }

    fun logEnterFeedback() {
        logEvent("enter_feedback")
    }

    fun logSendToGphoto() {
        logEvent("send_to_gphoto")
    }

    fun logShareMedia() {
        logEvent("share_media")
    }

    fun logShareApp() {
        logEvent("share_app")
    }

    fun logClickProAppLink() {
        logEvent("click_pro_app_link")
    }

    private fun logEvent(eventName : String, map : Map<String, String>? = null) {
        val bundle = Bundle().apply {
            // The date is put first, so a map key named "date" would replace it.
            putString("date", formatCurrentDate())
            map?.let {
                for ((key, value) in map) {
                    putString(key, value)
                }
            }
        }

        // The event name is passed through unchanged.
        firebaseAnalytics.logEvent(eventName, bundle)
    }
}
