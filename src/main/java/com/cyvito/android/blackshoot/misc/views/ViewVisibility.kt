/*
 * Sets and tests a view's own visibility flag. setVisibilityState shows the view when visible is
 * true. Otherwise Visibility.INVISIBLE hides it but keeps its space, and GONE, the default,
 * removes it from layout. isVisible and isInvisible read only this view's flag, not its parents'.
 */
package com.cyvito.android.blackshoot.misc.views

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}


fun View.hide() {
    visibility = View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.setVisibilityState(visible: Boolean, type: Visibility = Visibility.GONE) {
    if (visible) {
        show()
    } else {
        when (type) {
            Visibility.INVISIBLE -> makeInvisible()
            else -> hide()
        }
    }
}

fun View.isVisible() = visibility == View.VISIBLE

fun View.isInvisible() = visibility == View.INVISIBLE
