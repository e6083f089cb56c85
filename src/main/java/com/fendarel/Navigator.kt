/*
 * Builds an explicit Intent for the matched activity and, while being constructed, copies each
 * placeholder segment of the URL into it as a typed extra. The extra's type comes from the schema
 * pattern when there is one, otherwise from matching the segment text. Callers can chain configure
 * to add more to the intent before start or startForResult launches it.
 */
package com.fendarel

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.fendarel.Schema.ParamType

class Navigator(url: String, route: Route, activityCls: Class<out Activity>, private val context: Context) {
    val intent: Intent = Intent(context, activityCls)

    init {
        bindParams(url, route)
    }

    fun start() {
        context.startActivity(intent)
    }

    fun startForResult(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(intent, requestCode)
    }

    fun configure(block: Intent.() -> Unit): Navigator {
        intent.block()
        return this
    }

    fun bindParams(url: String, route: Route) {
        // Segments are paired by position, and zip stops at the shorter list. Router.matches has
        // already required equal counts. For example, "user/42" against "user/:id" yields key "id"
        // with value "42".
        val us = url.split('/')
        val rs = route.url.split('/')

        us.zip(rs)
            .filter { it.second.contains(':') }
            .forEach { p ->
                with(p) {
                    val key = second.substring(1)
                    val value = this.first

                    val type = route.schemas[key]?.pattern?.let { ParamType.fromRegex(it) } ?: value.run { typeOf(this) }

                    when {
                        // A number too large for Int, such as "3000000000", fails toIntOrNull and
                        // is stored as a Long.
                        type == ParamType.INT -> value.toIntOrNull()?.let { intent.putExtra(key, it) } ?: intent.putExtra(key, value.toLong())
                        type == ParamType.FLOAT -> intent.putExtra(key, (if (value.last() == 'f') value.dropLastChar() else value).toFloat())
                        type == ParamType.DOUBLE -> intent.putExtra(key, value.dropLastChar().toDouble())
                        type == ParamType.LONG -> intent.putExtra(key, value.dropLastChar().toLong())
                        // A one-character value such as "a" is stored as a Char extra rather than
                        // a String.
                        value.length == 1 -> intent.putExtra(key, value[0])
                        else -> intent.putExtra(key, value)
                    }
                }
            }
    }

    fun typeOf(seg: String): ParamType {
        for (type in ParamType.values()) {
            // Types are tried in declaration order and the first full match wins, so INT is
            // checked before the others.
            if (Regex(type.regex).matches(seg)) return type
        }
        return ParamType.STRING
    }

    /**
     * Removes exactly one trailing character, such as a type suffix.
     */
    private fun String.dropLastChar() = this.substring(0, this.length - 1)
}
