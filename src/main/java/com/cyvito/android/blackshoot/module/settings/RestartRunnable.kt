/*
 * Applies the chosen locale, relaunches the splash screen in a fresh task and then ends the
 * process, so the app starts again in the new language.
 */
package com.cyvito.android.blackshoot.module.settings

import android.content.Context
import android.content.Intent
import com.cyvito.android.blackshoot.misc.ads.LocaleManager
import com.cyvito.android.blackshoot.module.splash.SplashActivity

class RestartRunnable(private val context: Context,
                      private val fragment: SettingsFragment,
                      private val locale: String): Runnable {

    override fun run() {
        LocaleManager.applyLanguage(context, locale)
        val intent = Intent(context, SplashActivity::class.java)
        // CLEAR_TASK only takes effect together with NEW_TASK.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        // quit the app
        System.exit(0)
    }
}
