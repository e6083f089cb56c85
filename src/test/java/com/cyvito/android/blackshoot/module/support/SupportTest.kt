/*
 * Checks the support screen. It shows the app version, and each of its buttons starts the expected
 * intent. The feedback intent wraps a mail intent. Rate and share both use the store link built
 * from the package name. The two legal buttons open their pages. The pro app button only shows a
 * "coming soon..." text.
 */
package com.cyvito.android.blackshoot.module.support

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cyvito.android.blackshoot.AppTest
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.idleUntil
import com.cyvito.android.blackshoot.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Test

class SupportTest : AppTest() {

    @Test
    fun showsTheVersion_eachButtonHandsOnItsIntent() {
        grantPermissions()
        val support = launch(SupportActivity::class.java)
        assertEquals("v1.0.0", support.findViewById<TextView>(R.id.appVersionTextView).text.toString())
        // Clicks a button and returns the intent it started.
        fun click(button: Int): Intent {
            support.findViewById<View>(button).performClick()
            return nextIntent(support)
        }
        val store = "https://play.google.com/store/apps/details?id=${app.packageName}"

        // The feedback button starts a chooser, and the mail intent is the target inside its
        // EXTRA_INTENT.
        val mail = click(R.id.feedbackButton).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("message/rfc822", mail.type)
        assertEquals(listOf("support@contact.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals(store, click(R.id.rateAppButton).dataString)
        val share = click(R.id.shareAppButton)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("https://legal.example/privacy-policy", click(R.id.privatePoliciesButton).dataString)
        assertEquals("https://legal.example/terms-conditions", click(R.id.termsAndCondButton).dataString)

        support.findViewById<View>(R.id.proAppLinkButton).performClick()
        // The text may show in any view of the window, so shownTexts searches the whole view tree.
        idleUntil { "coming soon..." in shownTexts(support.window.decorView) }
    }
}
