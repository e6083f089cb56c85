package com.cyvito.android.blackshoot.misc.ui

import android.graphics.Bitmap
import android.graphics.Matrix
import com.cyvito.android.blackshoot.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TouchImageViewTest : AppTest() {

    private fun scaleOf(view: TouchImageView) = FloatArray(9).also { view.imageMatrix.getValues(it) }[Matrix.MSCALE_X]

    @Test
    fun zoomStaysBetweenItsMinAndMax_andOnlyAZoomAboveTheFitCountsAsZoomed() {
        val view = TouchImageView(app)
        view.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888))
        view.layout(0, 0, 200, 200)
        assertEquals(2f, scaleOf(view))
        assertFalse(view.isZoomed())

        view.setZoom(10f)
        assertTrue(view.isZoomed())
        assertEquals(6f, scaleOf(view))
        view.setMaxZoom(1f)
        view.setMinZoom(1f)
        assertFalse(view.isZoomed())
        view.setZoom(0.5f)
        assertEquals(2f, scaleOf(view))
    }
}
