/*
 * Hosts the settings screen. On view setup it attaches the settings fragment, creates the settings
 * banner and shows the settings interstitial. The view model is shared with the fragment, and its
 * error events appear here as long toasts.
 */
package com.cyvito.android.blackshoot.module.settings

import android.widget.Toast
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.misc.ads.AdManager
import com.cyvito.android.blackshoot.misc.ads.createBanner
import com.cyvito.android.blackshoot.misc.ads.showInterstitial
import com.cyvito.android.blackshoot.module.commons.base.BaseActivity
import com.cyvito.android.blackshoot.module.commons.base.UiEvent
import kotlinx.android.synthetic.main.activity_settings.*
import org.koin.android.viewmodel.ext.android.viewModel

class SettingsActivity: BaseActivity<SettingsUIData, SettingsEvent, UiEvent>
    (R.layout.activity_settings)
{
    /**
     * Koin scopes this view model to the activity, and the fragment's sharedViewModel resolves to
     * this same instance.
     */
    override val viewModel: SettingsViewModel by viewModel()


    override fun initViews() {
        showSettingsFragment()
        initBanner()
        showInterstitialAd()
    }

    override fun onErrorEvent(error: SettingsEvent) {
        // Only ErrorEvent needs handling here, since it is the only subtype SettingsEvent
        // declares.
        when(error) {
            is SettingsEvent.ErrorEvent -> {
                Toast.makeText(this, error.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     *  Adds the settings fragment to its container, unless a recreated activity restored it
     */
    private fun showSettingsFragment() {
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) != null) return
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fragmentContainer, SettingsFragment.create())
            commit()
        }
    }

    /**
     *  Creates the banner ad
     */
    private fun initBanner() {

        // The banner is kept in the adView field inherited from the base class.
        adView = createBanner(adViewFrame, AdManager.BannerId.SETTINGS)
    }

    /**
     * Shows the interstitial ad
     */
    private fun showInterstitialAd() {

        showInterstitial(AdManager.InterstitialId.SETTINGS)
    }


}
