/*
 * Runs a tutorial slideshow held in a ViewFlipper. The view model's UI data decides whether the
 * first slide is shown. Each shown slide reveals its subtitle, and the next button fades back in
 * after subtitleDuration. A click on the last slide hands off to the view model, whose events open
 * the camera or the permissions screen. slideIndex tracks the displayed child, and nothing here
 * ever lowers it.
 */
package com.cyvito.android.blackshoot.module.splash

import android.app.Activity
import android.content.Intent
import android.view.View
import android.support.transition.Fade
import android.support.transition.TransitionManager
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.misc.ui.SecretTextView
import com.cyvito.android.blackshoot.misc.utils.DeviceUtils
import com.cyvito.android.blackshoot.misc.views.makeInvisible
import com.cyvito.android.blackshoot.misc.views.setVisibilityState
import com.cyvito.android.blackshoot.misc.views.show
import com.cyvito.android.blackshoot.module.commons.base.BaseActivity
import com.cyvito.android.blackshoot.module.commons.base.ErrorEvent
import com.cyvito.android.blackshoot.module.commons.navigation.Navigator
import kotlinx.android.synthetic.main.activity_splash.*
import org.koin.android.viewmodel.ext.android.viewModel

class SplashActivity : BaseActivity<SplashUIData, ErrorEvent, SplashEvent>(
        layoutId = R.layout.activity_splash,
        requestsPermissions = false
) {

    /**
     * Index of the displayed ViewFlipper child. It starts at 0 to match showFirstSlide and goes up
     * by one for each next click that does not end the tutorial.
     */
    private var slideIndex = 0
    /**
     * Passed to the subtitle's setDuration and also used as the postDelayed delay in milliseconds,
     * so the button returns 4000 ms after a slide appears.
     */
    private val subtitleDuration = 4000

    override val viewModel: SplashViewModel by viewModel()

    override fun initViews() {
        initSlides()
    }

    override fun onUIDataChange(uiData: SplashUIData) {
        with(uiData) {
            // Null means the view model has not decided, so the loading view is left alone. True
            // and false both end loading, but only true starts the slides.
            if (displayFirstScreen != null) {
                setLoading(false)

                if (displayFirstScreen) {
                    showFirstSlide()
                }
            }
        }
    }

    override fun onEvent(event: SplashEvent, navigator: Navigator) {
        when (event) {
            is SplashEvent.OpenCamera -> {
                navigator.openCamera()
            }
            is SplashEvent.OpenPermissions -> {
                navigator.openPermissions()
            }
        }
    }

    override fun onViewModelBound() {
        nextScreenButton.setOnClickListener { onNextClicked() }
    }

    private fun initSlides() {
        // Before Marshmallow the last child is removed, so childCount drops by one and the click
        // on the end check in onNextClicked comes one slide earlier.
        if (!DeviceUtils.isMarshmallowOrLater()) {
            viewFlipper.removeViewAt(viewFlipper.childCount - 1)
        }
    }

    private fun onNextClicked() {
        // Hidden on every click so it cannot be pressed again until animateSubtitle brings it back
        // after the delay.
        nextScreenButton.makeInvisible()
        // With 3 children, clicks at index 0 and 1 advance the slides, and the click at index 2
        // finishes the tutorial instead.
        if (slideIndex == viewFlipper.childCount - 1) {
            viewModel.onTutorialFinished()
        } else {
            showNextSlide()
        }
    }

    private fun showFirstSlide() {
        showSlide(0)
    }

    private fun showNextSlide() {
        slideIndex++
        showSlide(slideIndex)
    }

    private fun showSlide(position: Int) {
        // The position must lie within 0 until childCount. Both this setter and getChildAt below
        // depend on it.
        viewFlipper.displayedChild = position

        //get subtitle and animate it
        val currentSlide = viewFlipper.getChildAt(position)
        animateSubtitle(currentSlide)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result for the navigator's request code emits OpenCamera.
        if (requestCode == Navigator.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                viewModel.openCamera()
            }
        }
    }

    private fun animateSubtitle(view: View) {
        (view.findViewById<View>(R.id.slideSubtitle) as SecretTextView).run {
            setDuration(subtitleDuration)
            reveal()
        }

        handler.postDelayed({
            // The Fade transition on container animates the button's change from invisible to
            // shown.
            TransitionManager.beginDelayedTransition(container, Fade())
            nextScreenButton.show()
        }, subtitleDuration.toLong())
    }

    private fun setLoading(loading: Boolean) {
        loadingView.setVisibilityState(loading)
    }
}
