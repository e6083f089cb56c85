package com.cyvito.android.blackshoot.misc.ui

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector

/**
 * An ImageView that fits its picture at zoom 1, zooms with a pinch between its min and max zoom,
 * and pans with a drag while zoomed.
 */
class TouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatImageView(context, attrs) {

    private var zoom = 1f
    private var minZoom = 1f
    private var maxZoom = 3f
    private var panX = 0f
    private var panY = 0f
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            setZoom(zoom * detector.scaleFactor)
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    fun isZoomed() = zoom > 1f

    fun setZoom(zoom: Float) {
        this.zoom = zoom.coerceAtLeast(minZoom).coerceAtMost(maxZoom)
        if (!isZoomed()) {
            panX = 0f
            panY = 0f
        }
        updateMatrix()
    }

    fun setMinZoom(minZoom: Float) {
        this.minZoom = minZoom
        setZoom(zoom)
    }

    fun setMaxZoom(maxZoom: Float) {
        this.maxZoom = maxZoom
        setZoom(zoom)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        updateMatrix()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateMatrix()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_MOVE && isZoomed() && !scaleDetector.isInProgress) {
            panX += event.x - lastX
            panY += event.y - lastY
            updateMatrix()
        }
        lastX = event.x
        lastY = event.y
        return true
    }

    /**
     * Scales the fitted picture by the zoom around the view's centre, keeping the pan within the
     * picture's edges.
     */
    private fun updateMatrix() {
        val picture = drawable ?: return
        if (width == 0 || height == 0 || picture.intrinsicWidth <= 0 || picture.intrinsicHeight <= 0) return
        val scale = minOf(width.toFloat() / picture.intrinsicWidth, height.toFloat() / picture.intrinsicHeight) * zoom
        val scaledWidth = picture.intrinsicWidth * scale
        val scaledHeight = picture.intrinsicHeight * scale
        val maxPanX = maxOf(0f, (scaledWidth - width) / 2)
        val maxPanY = maxOf(0f, (scaledHeight - height) / 2)
        panX = panX.coerceIn(-maxPanX, maxPanX)
        panY = panY.coerceIn(-maxPanY, maxPanY)
        imageMatrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate((width - scaledWidth) / 2 + panX, (height - scaledHeight) / 2 + panY)
        }
    }
}
