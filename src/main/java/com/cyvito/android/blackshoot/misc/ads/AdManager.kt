/*
 * Wraps AdMob so screens can attach a banner to a FrameLayout or sometimes show a full-screen
 * interstitial, each chosen by an enum of ad unit ids. Both paths build their request through
 * buildAdRequest, which asks for non-personalized ads. Banners are loaded and attached at once.
 * Interstitials load in the background and are shown by InterstitialListener when loading
 * finishes, for about one call in two.
 */
package com.cyvito.android.blackshoot.misc.ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.cyvito.android.blackshoot.misc.views.randomInt
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

object AdManager {

    private var enabled = true

    /**
     * Returns true unconditionally, so createBanner never returns null and shouldShowInterstitial
     * depends only on its random draw.
     */
    fun isEnabled() = true

    // Shows the interstitial once it reports itself ready
    class InterstitialListener(private val interstitial: InterstitialAd) : AdListener() {
        override fun onAdLoaded() {
            if (interstitial.isLoaded()) {
                interstitial.show()
            }
        }
    }

    private fun buildAdRequest(): AdRequest {
        val extras = Bundle()
        // The "npa" extra set to "1" asks AdMob for non-personalized ads.
        extras.putString("npa", "1")
        val adRequest = AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()
        return adRequest
    }

    fun createBanner(activity: Activity, frameLayout: FrameLayout, unitId: BannerId): AdView? {
        if (isEnabled()) {
            val adView = AdView(activity as Context)
            // SMART_BANNER spans the screen width and takes its height from the device.
            adView.setAdSize(AdSize.SMART_BANNER)
            adView.setAdUnitId(unitId.key)
            adView.loadAd(buildAdRequest())
            // The caller gets the AdView back so it can manage it, while the layout already holds
            // it.
            frameLayout.addView(adView)
            frameLayout.invalidate()
            return adView
        } else {
            return null
        }
    }

    fun showInterstitial(activity: Activity, unitId: InterstitialId) {
        if (shouldShowInterstitial()) {
            val interstitialListener = InterstitialAd(activity as Context) //TODO Don't leak activity
            interstitialListener.setAdUnitId(unitId.key) //admob
            interstitialListener.loadAd(buildAdRequest())
            interstitialListener.setAdListener(InterstitialListener(interstitialListener))
        }
    }

    fun shouldShowInterstitial(): Boolean {
        // randomInt never returns endInclusive, so (0..2) yields 0 or 1 and this is true about
        // half the time.
        return isEnabled() && (0..2).randomInt() == 0
    }

    /**
     * Each key is set as the ad unit id of the interstitial that showInterstitial loads.
     */
    enum class InterstitialId(val key: String) {
        SETTINGS("YOUR_SETTINGS_INTERSTITIAL_AD_UNIT_ID"),
        CAROUSEL("YOUR_CAROUSEL_INTERSTITIAL_AD_UNIT_ID"),
        GALLERY("YOUR_GALLERY_INTERSTITIAL_AD_UNIT_ID"),
        SUPPORT("YOUR_SUPPORT_INTERSTITIAL_AD_UNIT_ID")
    }

    /**
     * Each key is set as the ad unit id of the banner that createBanner builds.
     */
    enum class BannerId(val key: String) {
        SETTINGS("YOUR_SETTINGS_BANNER_AD_UNIT_ID"),
        MOVIE("YOUR_MOVIE_BANNER_AD_UNIT_ID"),
        GALLERY("YOUR_GALLERY_BANNER_AD_UNIT_ID")
    }
}
