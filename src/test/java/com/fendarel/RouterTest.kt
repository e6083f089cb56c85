/*
 * Checks how Router matches paths against its routes and fills intent extras from their ":name"
 * placeholders. Matching needs the same number of segments as the pattern. Each value is bound as
 * the narrowest type that fits it. Paths that match no route resolve to null.
 */
package com.fendarel

import com.cyvito.android.blackshoot.AppTest
import com.cyvito.android.blackshoot.module.camera.CameraActivity
import com.cyvito.android.blackshoot.module.carousel.CarouselMediaActivity
import com.cyvito.android.blackshoot.module.gallery.GalleryMediaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RouterTest : AppTest() {

    @Test
    fun matchesWholeSegments_andBindsEachPlaceholderByItsValuesType() {
        val router = Router.createRouter(app, mapOf(
            "/camera" to CameraActivity::class.java,
            "/carousel/:position" to CarouselMediaActivity::class.java,
            "/gallery/:folder/:tag" to GalleryMediaActivity::class.java))

        val carousel = router.resolve("/carousel/12")!!.intent
        assertEquals(CarouselMediaActivity::class.java.name, carousel.component!!.className)
        // "12" fits an Int, so it is read back with getIntExtra.
        assertEquals(12, carousel.getIntExtra("position", -1))
        // 3000000000 is larger than Int.MAX_VALUE, so the same placeholder becomes a Long extra.
        assertEquals(3_000_000_000L, router.resolve("/carousel/3000000000")!!.intent.getLongExtra("position", -1))
        val gallery = router.resolve("/gallery/Shots/x")!!.intent
        assertEquals("Shots", gallery.getStringExtra("folder"))
        // A single character binds as a Char, and longer text such as "Shots" binds as a String.
        assertEquals('x', gallery.getCharExtra("tag", ' '))
        assertEquals(CameraActivity::class.java.name, router.resolve("/camera")!!.intent.component!!.className)

        // A missing segment, an extra segment, a segment added to a placeholder-free route and an
        // unknown first segment all give null.
        assertNull(router.resolve("/carousel"))
        assertNull(router.resolve("/carousel/1/2"))
        assertNull(router.resolve("/camera/1"))
        assertNull(router.resolve("/settings"))
    }
}
