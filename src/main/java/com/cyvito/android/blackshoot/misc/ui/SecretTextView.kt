package com.cyvito.android.blackshoot.misc.ui

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * A TextView whose text is hidden until reveal() fades it into view over the set duration.
 */
class SecretTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatTextView(context, attrs) {

    private var duration = 0

    /**
     * In milliseconds.
     */
    fun setDuration(duration: Int) {
        this.duration = duration
    }

    fun reveal() {
        alpha = 0f
        animate().alpha(1f).setDuration(duration.toLong()).start()
    }
}
