/*
 * Inflates a layout with this ViewGroup as the parent for its layout params. By default the view
 * is not attached; with attachToRoot true, the ViewGroup itself is returned.
 */
package com.cyvito.android.blackshoot.misc.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}
