/*
 * Maps URL patterns to activities. Given a concrete URL, it picks the first route whose segments
 * line up and returns a Navigator for it. Literal segments must match exactly, while placeholder
 * segments are checked against their schema pattern.
 */
package com.fendarel

import android.app.Activity
import android.content.Context

class Router(private val context: Context, private val routes: Map<Route, Class<out Activity>>) {
    companion object {
        /**
         * Wraps each pattern string in a Route with no schemas.
         */
        fun createRouter(context: Context, routes: Map<String, Class<out Activity>>): Router {
            val routeMap = hashMapOf<Route, Class<out Activity>>()
            for ((key, clz) in routes) {
                routeMap[Route(key)] = clz
            }
            return Router(context, routeMap)
        }
    }

    fun resolve(url: String): Navigator? {
        return matchRoute(url)?.let { route ->
            val activityCls = routes[route]!!
            Navigator(url, route, activityCls, this.context)
        }
    }

    /**
     * Routes are tried in the map's iteration order, which for a hash map is not insertion order.
     */
    fun matchRoute(url: String): Route? = routes.keys.firstOrNull { r -> matches(url, r) }

    fun matches(url: String, route: Route): Boolean {
        val us = split(url)
        val rs = split(route.url)

        // A mismatch in segment count rejects the route, so "a/b" never matches "a/:x/c".
        if (rs.size != us.size) return false

        for (p in us.zip(rs)) {
            with(p) {
                if (!second.contains(':')) {
                    if (first != second) return false
                    // Literal segment matched, so the loop moves on to the next pair.
                    return@with
                }
                // Placeholder segment: validate against the schema pattern, if any
                val key = second.substring(1)
                route.schemas[key]?.pattern?.let { pattern ->
                    if (pattern.isEmpty()) return@let
                    if (!Regex(pattern).matches(first)) return false
                }
            }
        }

        return true
    }

    private fun split(s: String) = s.split('/').toTypedArray()
}
