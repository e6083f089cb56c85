/*
 * Base screen that sets up a layout, an optional toolbar and menu, optional fullscreen mode and a
 * view model, and forwards lifecycle calls to them. onCreate runs in a fixed order: window
 * features, super, layout, toolbar, title, view model observers, the onViewModelBound hook and
 * initViews, and then it posts the view model's onCreate. Resume, pause, stop and destroy pass on
 * to the ad view and to the view model's subscription groups. Back, up and the home item all go
 * through onBackPressed, which applies the exit animation from the intent unless the screen was
 * opened as a deep link.
 */
package com.cyvito.android.blackshoot.module.commons.base

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.misc.ads.LocaleManager
import com.cyvito.android.blackshoot.misc.utils.AppLogger
import com.cyvito.android.blackshoot.misc.views.inflate
import com.cyvito.android.blackshoot.misc.views.lazyFindView
import com.cyvito.android.blackshoot.misc.views.observe
import com.cyvito.android.blackshoot.misc.views.toMediatorLiveData
import com.cyvito.android.blackshoot.module.commons.navigation.NavigationAnimation
import com.cyvito.android.blackshoot.module.commons.navigation.Navigator
import com.google.android.gms.ads.AdView

/**
 * D, E and N are the view model's state, error and event types; a null menuId means the activity
 * inflates no menu of its own.
 */
abstract class BaseActivity<D : UIData, E : ErrorEvent, N : UiEvent>(
    private val layoutId: Int,
    private val menuId: Int? = null,
    private val hasToolbar: Boolean = true,
    val isHomeAsUpEnabled: Boolean = false,
    private val immersive: Boolean = false,
    private val requestsPermissions: Boolean = true
) : AppCompatActivity() {

    /**
     * Created on first use and shared by checkPermissions and every onEvent delivery.
     */
    private val navigator by lazy { Navigator(this) }

    /**
     * Read from the "EXIT_ANIMATION" intent extra the first time applyExitAnimation runs; null
     * when the extra is absent.
     */
    private val exitAnimation: NavigationAnimation? by lazy {
        ExtraLookup(this, "EXIT_ANIMATION").extra
    }

    /**
     * Only read by initToolbar, and only when hasToolbar is set.
     */
    val toolbar: Toolbar? by lazyFindView(R.id.toolbar)

    /**
     * Created with the thread that constructs the activity, so posted work runs on the main thread
     * after the current callback returns.
     */
    val handler = Handler()

    /**
     * Subclasses assign it; the base resumes, pauses and destroys it along with the activity, and
     * null means there is no ad.
     */
    protected var adView: AdView? = null

    /**
     * Set from the "IS_DEEPLINK" extra; when true, the up arrow is not shown and the exit
     * animation is skipped.
     */
    private var isDeepLink = false

    /**
     * Subclasses override this to supply a view model; if it stays null, observing and lifecycle
     * forwarding do nothing.
     */
    protected open val viewModel: BaseViewModel<D, E, N>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate and setContentView, because requestWindowFeature cannot
        // be called once content has been added.
        applyWindowFeatures()
        super.onCreate(savedInstanceState)

        setContentLayout(layoutId)
        initToolbar()
        updateActivityTitle()
        // Observers are attached before initViews and before the posted onCreate, so the first
        // values reach onUIDataChange.
        observeViewModel()
        onViewModelBound()
        initViews()
        // Posted so that the view model starts only after onCreate, including the subclass's
        // initViews, has finished.
        handler.post { viewModel?.onCreate() }

        // In immersive mode the action bar is hidden even when a toolbar was set as the action
        // bar.
        if (immersive) {
            supportActionBar?.hide()
        }
    }

    private fun setContentLayout(contentLayout: Int) {
        // With a toolbar, the shared wrapper layout becomes the content and the subclass layout is
        // inflated and attached into its content_container; without one, the subclass layout is
        // the whole content.
        if (hasToolbar) {
            setContentView(R.layout.wrapper_activity_toolbar)
            findViewById<FrameLayout>(R.id.content_container).inflate(contentLayout, true)
        } else {
            setContentView(contentLayout)
        }
    }

    private fun initToolbar() {
        // The hasExtra check keeps the default of false when the extra is missing.
        if (intent.hasExtra("IS_DEEPLINK")) {
            isDeepLink = intent.getBooleanExtra("IS_DEEPLINK", false)
        }
        if (hasToolbar) {
            toolbar?.let {
                setSupportActionBar(it)

                if (isHomeAsUpEnabled && !isDeepLink) {
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    supportActionBar?.setDisplayShowHomeEnabled(true)
                }
            }
        }
    }

    protected abstract fun initViews()

    /**
     * Hook called after the observers are attached and before initViews.
     */
    protected open fun onViewModelBound() {

    }

    protected open fun observeViewModel() {
        viewModel?.let {
            // Each stream is wrapped with toMediatorLiveData and observed with this activity as
            // the lifecycle owner; events also receive the shared navigator.
            it.uiData.toMediatorLiveData().observe(this, this::onUIDataChange)
            it.errors.toMediatorLiveData().observe(this, this::onErrorEvent)
            it.events.toMediatorLiveData().observe(this) { event -> onEvent(event, navigator) }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel?.onResume()

        adView?.resume()

        // Runs on every resume, not only when focus changes.
        if (immersive) {
            applyImmersiveMode()
        }

        if (requestsPermissions) {
            // Runs on every resume, so returning from the permissions screen checks the
            // permissions again.
            checkPermissions()
        }
    }

    override fun onPause() {
        // The ad is paused before super here and destroyed before super in onDestroy, while view
        // model subscriptions are cleared after super.
        adView?.pause()
        super.onPause()
        // Disposes subscriptions tracked with the default ON_PAUSE stage, or with ON_CREATE,
        // ON_START or ON_RESUME.
        viewModel?.clearResumeDisposables()
    }

    override fun onStop() {
        super.onStop()
        viewModel?.clearStopDisposables()
    }

    override fun onDestroy() {
        adView?.destroy()
        super.onDestroy()
        viewModel?.clearDestroyDisposables()
    }

    override fun attachBaseContext(base: Context) {
        // Every resource lookup in this activity goes through the context returned by
        // LocaleManager.wrapContext.
        super.attachBaseContext(LocaleManager.wrapContext(base))
    }

    /**
     * Sets the title from the manifest label again so that it follows the current locale.
     */
    private fun updateActivityTitle() {
        try {
            val info =
                packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
            // A labelRes of 0 means the manifest entry has no label resource, so the title is left
            // unchanged.
            if (info.labelRes != 0) {
                setTitle(info.labelRes)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A lookup failure is only logged, and the title stays as it was.
            AppLogger.logMedium(
                this,
                "Unable to update activity title with top locale"
            )
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The transition is overridden after super, which may already have finished the activity.
        applyExitAnimation()
    }

    private fun applyExitAnimation() {
        val animation = exitAnimation
        // Skipped for deep links and when no animation extra was passed.
        if (!isDeepLink && animation != null) {
            overridePendingTransition(animation.enterAnim, animation.exitAnim)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation takes the back path, so the exit animation applies to it as well.
        onBackPressed()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val result = super.onCreateOptionsMenu(menu)
        // When a menuId is given, the method returns true so the menu shows, whatever super
        // returned.
        if (menuId != null) {
            menuInflater.inflate(menuId, menu)
            return true
        }
        return result
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up button reports android.R.id.home, which is handled the same way as
        // back.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun checkPermissions() {
        // All four permissions must be granted; if any one is missing, the permissions screen
        // opens on this resume.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            // All permissions granted
        } else {
            // Navigate to permissions
            navigator.openPermissions()
        }
    }

    private fun applyWindowFeatures() {
        if (immersive) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // FLAG_FULLSCREEN is passed as both the value and the mask, so no other window flag
            // changes.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    private fun applyImmersiveMode() {
        // Sets only hide-navigation and fullscreen; the layout flags and the sticky flag are added
        // when the window gains focus.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Applied again each time the window regains focus, for example after a dialog closes.
        if (hasFocus && immersive) {
            // IMMERSIVE_STICKY exists from API 19; older versions get the same flags without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }
    }

    /**
     * These hooks do nothing by default, so subclasses override only the ones they need.
     */
    protected open fun onUIDataChange(uiData: D) {}

    protected open fun onErrorEvent(error: E) {}

    protected open fun onEvent(event: N, navigator: Navigator) {}

    /**
     * BaseViewModel uses these stages to choose a disposable group: ON_STOP and ON_DESTROY have
     * their own groups, and every other stage uses the resume group.
     */
    enum class LifecycleStage {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
    }
}
