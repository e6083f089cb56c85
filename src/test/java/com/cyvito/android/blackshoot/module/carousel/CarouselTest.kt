package com.cyvito.android.blackshoot.module.carousel

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.cyvito.android.blackshoot.AppTest
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.clickText
import com.cyvito.android.blackshoot.confirmSnackbar
import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.idleFor
import com.cyvito.android.blackshoot.idleUntil
import com.cyvito.android.blackshoot.itemAt
import com.cyvito.android.blackshoot.layOut
import com.cyvito.android.blackshoot.module.gallery.GalleryMediaActivity
import com.cyvito.android.blackshoot.module.videoeditor.VideoEditorActivity
import com.cyvito.android.blackshoot.module.videoplayer.VideoPlayerActivity
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

class CarouselTest : AppTest() {

    private lateinit var photo: File
    private lateinit var video: File

    /** A new photo shot through the repository, an older photo and a video: [new, photo, video]. */
    private fun openFromGallery(galleryPosition: Int): CarouselMediaActivity {
        grantPermissions()
        repository.saveImage(byteArrayOf(1, 2, 3)).blockingAwait()
        photo = mediaFile("photo.jpg", NOON - DAY)
        video = mediaFile("video.mp4", NOON - 2 * DAY)
        val gallery = launch(GalleryMediaActivity::class.java)
        val list = gallery.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.adapter!!.itemCount == 6 }
        itemAt(list, galleryPosition).findViewById<View>(R.id.imageView).performClick()
        val carousel = launch(CarouselMediaActivity::class.java, nextStarted(gallery, CarouselMediaActivity::class.java))
        val shown = carousel.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { shown.adapter!!.itemCount == 3 }
        return carousel
    }

    private fun shownPosition(carousel: Activity): Int {
        val list = carousel.findViewById<RecyclerView>(R.id.recyclerView)
        layOut(list)
        return (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    /** Scrolls the list by the given pixels and lets it settle, as a swipe does. */
    private fun swipeBy(carousel: Activity, dx: Int) {
        val list = carousel.findViewById<RecyclerView>(R.id.recyclerView)
        list.smoothScrollBy(dx, 0)
        idleUntil { idleFor(20); layOut(list); list.scrollState == RecyclerView.SCROLL_STATE_IDLE }
    }

    @Test
    fun opensOnTheFirstMediaWithoutAStartPosition() {
        grantPermissions()
        mediaFile("photo.jpg")
        repository.refreshMedias().blockingAwait()
        val carousel = launch(CarouselMediaActivity::class.java)
        idleUntil { carousel.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 1 }
        assertEquals(0, shownPosition(carousel))
    }

    /** The screen is as wide as layOut makes the list, so that the window's own layouts agree with it. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    fun swipesSelectTheShownMedia_hideActionsOnAMissingFile_keepItWhenStoppedBetweenTwo() {
        val carousel = openFromGallery(3)
        val fab = carousel.findViewById<View>(R.id.floatingActionButton)
        photo.delete()
        swipeBy(carousel, 480)
        assertEquals(2, shownPosition(carousel))
        swipeBy(carousel, -480)
        assertEquals(1, shownPosition(carousel))
        assertEquals(View.GONE, fab.visibility)
        swipeBy(carousel, 480)
        assertEquals(View.VISIBLE, fab.visibility)

        swipeBy(carousel, -240)
        repository.refreshMedias().blockingAwait()
        idleUntil { shownPosition(carousel) != 1 }
        assertEquals(2, shownPosition(carousel))
    }

    @Test
    fun photoIsSharedExportedCroppedAndDeleted() {
        val carousel = openFromGallery(3)
        assertEquals(1, shownPosition(carousel))

        shadowOf(carousel).clickMenuItem(R.id.itemShare)
        val chooser = nextIntent(carousel)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/jpeg", share.type)
        assertEquals("content://${app.packageName}.example.blackshoot.provider/external/BlackShoots/photo.jpg",
            share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString())

        shadowOf(carousel).clickMenuItem(R.id.itemSendToGPhoto)
        confirmSnackbar(carousel)
        val insert = shadowOf(carousel.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals(photo.path, insert.contentValues.getAsString(MediaStore.MediaColumns.DATA))

        carousel.findViewById<View>(R.id.floatingActionButton).performClick()
        val crop = nextForResult(carousel)
        assertEquals(203, crop.requestCode)
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).setup().get()
        clickText(cropper.window.decorView, "Crop")
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).resultCode)
        shadowOf(carousel).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).resultIntent)
        val edited = File(Media(photo.path, photo.lastModified(), Media.MediaType.PHOTO).editedPath)
        idleUntil { edited.exists() && edited.length() > 0 }

        shadowOf(carousel).clickMenuItem(R.id.itemDelete)
        confirmSnackbar(carousel)
        idleUntil { !photo.exists() }
        assertFalse(edited.exists())
        idleUntil { carousel.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 2 }
    }

    @Test
    fun videoOpensTheEditorFromTheButtonAndThePlayerFromItsOverlay() {
        val carousel = openFromGallery(5)
        assertEquals(2, shownPosition(carousel))
        carousel.findViewById<View>(R.id.floatingActionButton).performClick()
        val editor = nextStarted(carousel, VideoEditorActivity::class.java)
        assertEquals(video.path, editor.getParcelableExtra<Media>("MEDIA")!!.path)

        itemAt(carousel.findViewById(R.id.recyclerView), 2).findViewById<View>(R.id.videoOverlayView).performClick()
        val player = nextStarted(carousel, VideoPlayerActivity::class.java)
        assertEquals(video.path, player.getParcelableExtra<Media>("MEDIA")!!.path)
        assertTrue(!carousel.isFinishing)
    }
}
