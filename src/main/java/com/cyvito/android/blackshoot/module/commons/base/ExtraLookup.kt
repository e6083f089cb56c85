/*
 * Reads a NavigationAnimation from the activity's intent extras under the given key, or gives null
 * when the key is absent.
 */
package com.cyvito.android.blackshoot.module.commons.base

import android.support.v4.app.FragmentActivity
import com.cyvito.android.blackshoot.module.commons.navigation.NavigationAnimation

class ExtraLookup(private val activity: FragmentActivity, private val key: String) {
    val extra: NavigationAnimation?
         get() = if (activity.intent.hasExtra(key)) activity.intent.extras.get(key) as NavigationAnimation?
        else null
}
