/*
 * Pairs an incoming and an outgoing animation resource for each transition, and the navigators
 * apply each pair together through overridePendingTransition.
 */
package com.cyvito.android.blackshoot.module.commons.navigation

import com.cyvito.android.blackshoot.R

enum class NavigationAnimation(val enterAnim: Int,
                               val exitAnim: Int) {
    ENTER_FROM_RIGHT(R.anim.slide_in_from_right, R.anim.slide_out_to_left),
    EXIT_TO_LEFT(R.anim.slide_in_from_left, R.anim.slide_out_to_right),
    FADE(R.anim.fade_in, R.anim.fade_out)
}
