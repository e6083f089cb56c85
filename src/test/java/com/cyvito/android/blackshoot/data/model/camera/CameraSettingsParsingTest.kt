package com.cyvito.android.blackshoot.data.model.camera

import org.junit.Assert.assertEquals
import org.junit.Test

class CameraSettingsParsingTest {

    @Test
    fun facingReadsItsCode_andFallsBackToTheBackCamera() {
        assertEquals(CameraFacing.FRONT, CameraFacing.fromString("1"))
        assertEquals(CameraFacing.BACK, CameraFacing.fromString("0"))
        listOf(null, "abc", "7").forEach { assertEquals(CameraFacing.BACK, CameraFacing.fromString(it)) }
        assertEquals(CameraFacing.FRONT, CameraFacing.BACK.opposite)
        assertEquals(CameraFacing.BACK, CameraFacing.FRONT.opposite)
    }

    @Test
    fun previewAndVibrationReadStoredBooleans_eachWithItsOwnDefault() {
        assertEquals(CameraPreview.GONE, CameraPreview.fromString(null))
        assertEquals(CameraPreview.VISIBLE, CameraPreview.fromString("TRUE"))
        assertEquals(CameraPreview.GONE, CameraPreview.fromString("no"))
        assertEquals(CameraPreview.VISIBLE, CameraPreview.GONE.opposite)

        assertEquals(CameraVibration.ENABLE, CameraVibration.fromString(null))
        assertEquals(CameraVibration.DISABLE, CameraVibration.fromString("no"))
        assertEquals(CameraVibration.ENABLE, CameraVibration.fromString("true"))
        assertEquals(CameraVibration.DISABLE, CameraVibration.ENABLE.opposite)
    }
}
