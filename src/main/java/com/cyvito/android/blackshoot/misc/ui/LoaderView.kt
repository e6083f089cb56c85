/*
 * Shows a loading overlay: a Lottie indicator stacked over a translucent background view. XML
 * attributes control whether the indicator is visible and how opaque the background is. The
 * constructors read those attributes first, then inflate the layout, then apply the values to the
 * views.
 */
package com.cyvito.android.blackshoot.misc.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.airbnb.lottie.LottieAnimationView
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.misc.views.setVisibilityState

class LoaderView : RelativeLayout {

    private lateinit var indicatorView: LottieAnimationView

    private lateinit var backgroundView: View

    private val defaultIndicatorVisible = true

    /**
     * Used when the XML omits the attribute; 0.65 leaves the background partly see-through.
     */
    private val defaultBackgroundAlpha = 0.65f

    private var indicatorVisible = defaultIndicatorVisible

    private var backgroundAlpha = defaultBackgroundAlpha

    /**
     * Without attributes only the alpha is applied, and the indicator keeps the visibility the
     * layout gives it.
     */
    constructor(context: Context) : super(context) {
        setupView(context)
        backgroundView.alpha = backgroundAlpha
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
        setupView(context)
        backgroundView.alpha = backgroundAlpha
        indicatorView.setVisibilityState(indicatorVisible)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
        setupView(context)
        backgroundView.alpha = backgroundAlpha
        indicatorView.setVisibilityState(indicatorVisible)
    }

    /**
     * Runs before setupView and only fills fields, because the views do not exist yet; any
     * attribute left out keeps its default.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.LoaderViewOptions, 0, 0)

        indicatorVisible = array.getBoolean(R.styleable.LoaderViewOptions_indicatorVisible, defaultIndicatorVisible)
        backgroundAlpha = array.getFloat(R.styleable.LoaderViewOptions_backgroundAlpha, defaultBackgroundAlpha)

        // Returns the TypedArray to the framework; the needed values are already copied into
        // fields.
        array.recycle()
    }

    private fun setupView(context: Context) {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.view_loading, this, true)
        this.indicatorView = view.findViewById(R.id.indicatorView) as LottieAnimationView
        this.backgroundView = view.findViewById<View>(R.id.backgroundView)
    }
}
