/*
 * Gives a lazy property that reads an intent extra on first access and yields null when there are
 * no extras or no such key.
 */
package com.cyvito.android.blackshoot.misc.views

import android.support.v4.app.FragmentActivity
import java.io.Serializable

fun <T : Serializable?> FragmentActivity.lazyIntentExtra(key: String)
        = lazy { intent.extras?.get(key) as? T }
