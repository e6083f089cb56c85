/*
 * Lets an Activity call AdManager's banner and interstitial helpers, passing itself as the
 * activity argument.
 */
package com.cyvito.android.blackshoot.misc.ads

import android.app.Activity
import android.widget.FrameLayout

fun Activity.createBanner(frameLayout: FrameLayout, unitId: AdManager.BannerId) = AdManager.createBanner(this, frameLayout, unitId)

fun Activity.showInterstitial(unitId: AdManager.InterstitialId) = AdManager.showInterstitial(this, unitId)
