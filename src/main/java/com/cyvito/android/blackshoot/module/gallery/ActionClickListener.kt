/*
 * Adapts a Kotlin lambda into a View.OnClickListener that forwards each clicked view.
 */
package com.cyvito.android.blackshoot.module.gallery

import android.view.View

class ActionClickListener(private val listener: (View) -> Unit) : View.OnClickListener {

    override fun onClick(view: View) = listener.invoke(view)

}
