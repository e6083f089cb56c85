/*
 * Starts other activities in one of two ways: by route, resolved through a Router built from every
 * Destination, or from a ready-made Intent. Each navigator is set up through a launcher whose
 * build() copies the launcher's settings into a new navigator. start() then applies flags and
 * extras or data, launches with or without a request code, and finally overrides the transition
 * animation. The two public fields hold navigators with no route or intent, so they throw if
 * started as they are.
 */
package com.cyvito.android.blackshoot.module.commons.navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.fendarel.Router

open class BaseNavigator(activity: Activity) {
    /**
     * Maps each Destination through route() into key-value pairs; if two pairs share a key, toMap
     * keeps the last value.
     */
    private val router = Router.createRouter(activity as Context, Destination.values().map { it.route() }.toMap())
    val activityNavigator = ActivityNavigator(activity, router)
    val intentNavigator = IntentNavigator(activity)

    class ActivityNavigator(val fromActivity: Activity,
                            val router: Router) {
        private var route: Destination? = null
        private var clearTask = false
        private var enterAnimation: NavigationAnimation? = null
        private var exitAnimation: NavigationAnimation? = null

        private var requestCode: Int? = null
        private var extras: ArrayList<Parcelable> = ArrayList()
        private var params: ArrayList<Any> = ArrayList()

        fun getRoute(): Destination? = route
        fun getExtras(): ArrayList<Parcelable> = extras
        fun getExitAnimation(): NavigationAnimation? = exitAnimation

        // Copies every launcher setting. The extras and params lists are the launcher's own
        // objects, not copies, so later changes made through the launcher also show here.
        private constructor(launcher: ActivityLauncher) : this(launcher.fromActivity, launcher.router) {
            this.route = launcher.route
            this.clearTask = launcher.clearTask

            this.enterAnimation = launcher.enterAnimation
            this.exitAnimation = launcher.exitAnimation

            this.requestCode = launcher.requestCode
            this.extras = launcher.extras
            this.params = launcher.params
        }

        fun start() {
            // Fails with a generic Exception when no route was set.
            val _route = this.route ?: throw Exception("No Route Found")
            // Fills the pattern's format specifiers with params in order, so a pattern "media/%s"
            // with params [42] gives "media/42". Too few params for the specifiers makes
            // String.format throw.
            val path = String.format(_route.pattern, *params.toTypedArray())
            // If the router resolves nothing, the safe calls skip every later step and nothing is
            // launched, but the enter animation is still applied.
            val _navigator = this.router.resolve(path)

            // Add some flags
            if (this.clearTask) _navigator?.intent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            // Adding Extras
            val navigator = _navigator?.configure {
                // Extras are paired with extraKeys by index, and only when the two counts match;
                // with three keys and two extras, no extras are added.
                _route.extraKeys?.takeIf { it.size == this@ActivityNavigator.extras.size }?.let { list ->
                    this@ActivityNavigator.extras.forEachIndexed { i, comparable ->
                        putExtra(list[i], comparable)
                    }
                }
                exitAnimation?.let { anim ->
                    putExtra("EXIT_ANIMATION", anim)
                }
            }

            // Starting
            requestCode?.let { code ->
                navigator?.startForResult(fromActivity, code)
            } ?: run {
                navigator?.start()
            }

            // Enter Animation
            enterAnimation?.let { anim ->
                fromActivity.overridePendingTransition(anim.enterAnim, anim.exitAnim)
            }
        }

        // Collects the settings for one route. extras can only grow through addExtra, because its
        // setter is private.
        class ActivityLauncher(val fromActivity: Activity, val router: Router, val route: Destination) {
            var clearTask = false
            var enterAnimation: NavigationAnimation? = null
            var exitAnimation: NavigationAnimation? = null

            var requestCode: Int? = null
            var extras: ArrayList<Parcelable> = ArrayList()
                private set
            var params: ArrayList<Any> = ArrayList()

            fun addExtra(extra: Parcelable) {
                extras.add(extra)
            }

            fun build(): ActivityNavigator = ActivityNavigator(this)
        }
    }

    class IntentNavigator(val fromActivity: Activity) {
        private var intent: Intent? = null
        private var data: Uri? = null
        private var action: String? = null

        /**
         * Null and false both mean no task flags, because start() checks for true only.
         */
        private var clearTask: Boolean? = false
        private var animation: NavigationAnimation? = null

        private var requestCode: Int? = null

        private constructor(launcher: IntentLauncher) : this(launcher.fromActivity) {
            this.intent = launcher.intent
            this.data = launcher.data
            this.action = launcher.action

            this.clearTask = launcher.clearTask
            this.animation = launcher.animation

            this.requestCode = launcher.requestCode
        }

        fun start() {
            // Check Intent
            val _intent = this.intent ?: throw Exception("No Intent Found")

            // Action and data overwrite the intent's own values only when they were set on the
            // launcher.
            action?.let { _intent.action = it }
            data?.let { _intent.data = it }
            // Assigning flags replaces any flags the intent already had instead of adding to them.
            if (clearTask == true) _intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            // Starting Activity
            try {
                requestCode?.let {
                    // With a request code, the result comes back to fromActivity's
                    // onActivityResult.
                    fromActivity.startActivityForResult(_intent, it)
                } ?: run {
                    // If no activity can handle the intent, the exception is dropped here and the
                    // transition override below still runs.
                    fromActivity.startActivity(_intent)
                }
            } catch (_e: ActivityNotFoundException) {
            }

            animation?.let { anim ->
                fromActivity.overridePendingTransition(anim.enterAnim, anim.exitAnim)
            }
        }

        class IntentLauncher(val fromActivity: Activity, val intent: Intent) {
            var data: Uri? = null
            var action: String? = null

            /**
             * Starts as null, unlike the navigator's false default; in both cases no flags are
             * set.
             */
            var clearTask: Boolean? = null

            var animation: NavigationAnimation? = null

            var requestCode: Int? = null

            fun build(): IntentNavigator = IntentNavigator(this)
        }
    }
}
