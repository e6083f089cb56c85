/*
 * Adapts a Kotlin lambda into an animator listener that runs it only when an animation ends.
 */
package com.cyvito.android.blackshoot.module.camera

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorEndListener(private val listener: (animator: Animator) -> Unit) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animator: Animator) {
        super.onAnimationEnd(animator)
        listener.invoke(animator)
    }

}
