/*
 * Shows the app version and an interstitial ad, and wires six support buttons. Each button click
 * goes to a view model action. The action returns a SupportEvent that onEvent turns into a
 * navigator call, or a snackbar for the pro app link. The activity never navigates straight from a
 * click; the view model always sits between them.
 */
package com.cyvito.android.blackshoot.module.support

import android.content.pm.PackageManager
import android.support.design.widget.Snackbar
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.misc.ads.AdManager
import com.cyvito.android.blackshoot.misc.ads.showInterstitial
import com.cyvito.android.blackshoot.misc.views.hide
import com.cyvito.android.blackshoot.module.commons.base.BaseActivity
import com.cyvito.android.blackshoot.module.commons.base.ErrorEvent
import com.cyvito.android.blackshoot.module.commons.base.UIData
import com.cyvito.android.blackshoot.module.commons.navigation.Navigator
import kotlinx.android.synthetic.main.activity_support.*
import org.koin.android.viewmodel.ext.android.viewModel

class SupportActivity : BaseActivity<UIData, ErrorEvent, SupportEvent>(
        layoutId = R.layout.activity_support
) {
    override val viewModel: SupportViewModel by viewModel()

    override fun initViews() {
        showAppVersion()
        initToolbar()
        // Requested on every call to initViews, using the support screen's interstitial id.
        showInterstitialAd()
    }

    override fun onEvent(event: SupportEvent, navigator: Navigator) {
        when (event) {
            is SupportEvent.ProAppComingSoon -> {
                // Only ProAppComingSoon stays on this screen, with a short hard-coded message.
                // Every other event leaves through the navigator.
                Snackbar.make(container, "coming soon...", Snackbar.LENGTH_SHORT).show()
            }
            is SupportEvent.OpenFeedback -> {
                navigator.sendFeedback()
            }
            is SupportEvent.RateApp -> {
                navigator.openStorePage()
            }
            is SupportEvent.ShareApp -> {
                navigator.shareApp()
            }
            is SupportEvent.OpenTerms -> {
                navigator.openTermsConditions()
            }
            is SupportEvent.OpenPrivacy -> {
                navigator.openPrivacyPolicy()
            }
        }
    }

    override fun onViewModelBound() {
        // Each button is bound to exactly one view model action, which tracks the click and then
        // emits the matching event handled in onEvent.
        proAppLinkButton.setOnClickListener { viewModel.openProApp() }
        feedbackButton.setOnClickListener { viewModel.openFeedback() }
        rateAppButton.setOnClickListener { viewModel.rateApp() }
        shareAppButton.setOnClickListener { viewModel.shareApp() }
        privatePoliciesButton.setOnClickListener { viewModel.openPrivacy() }
        termsAndCondButton.setOnClickListener { viewModel.openTerms() }
    }

    /**
     * Hides the version label when this package cannot be looked up.
     */
    private fun showAppVersion() {
        try {
            // Flags 0 request no extra package data, since only versionName is read. It is shown
            // with a "v" prefix.
            packageManager.getPackageInfo(packageName, 0).let {
                appVersionTextView.text = "v${it.versionName}"
            }

        } catch (e: PackageManager.NameNotFoundException) {
            appVersionTextView.hide()
        }
    }

    private fun initToolbar() {
    }

    private fun showInterstitialAd() {
        showInterstitial(AdManager.InterstitialId.SUPPORT)
    }

}
