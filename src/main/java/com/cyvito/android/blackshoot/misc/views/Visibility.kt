/*
 * Chooses how setVisibilityState hides a view: GONE removes it from layout, while INVISIBLE keeps
 * its space.
 */
package com.cyvito.android.blackshoot.misc.views

enum class Visibility {
    GONE,
    INVISIBLE
}
