/*
 * Displays one Media item in a zoomable TouchImageView, with a video overlay shown only for
 * videos. Assigning media starts the load. A missing file gets the placeholder with zoom pinned to
 * 1. A video gets a bitmap decoded from its file, and a photo gets its edited copy when one
 * exists, else its uri. Glide hands each bitmap to a SimpleTarget that sets it on the image view,
 * and callers attach touch and video-click listeners after construction.
 */
package com.cyvito.android.blackshoot.misc.ui

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.misc.utils.AppLogger
import com.cyvito.android.blackshoot.misc.views.hide
import com.cyvito.android.blackshoot.misc.views.show
import com.cyvito.android.blackshoot.misc.views.toFile

/**
 * Shows zoomable video preview + pic
 */
class CarouselMediaView : ConstraintLayout {

    private lateinit var touchImageView: TouchImageView

    /**
     * A clickable layer over the image, shown only for videos; setVideoClickListener attaches its
     * handler.
     */
    private lateinit var videoOverlayView: View

    private lateinit var videoOverlayImageView: ImageView

    /**
     * Assigning a non-null item stores it and starts loadMedia at once; assigning null only clears
     * the field and leaves the current picture on screen.
     */
    var media: Media? = null
        set(value) {
            field = value
            value?.also { loadMedia(value) }
        }

    /**
     * Reads the zoom state straight from the image view, so it reflects the user's gestures rather
     * than anything about the media item.
     */
    val isZoomed: Boolean
        get() = touchImageView.isZoomed()

    /**
     * Every constructor runs setupView before any other member can reach the lateinit views.
     */
    constructor(context: Context) : super(context) { setupView(context) }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { setupView(context) }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { setupView(context) }

    fun setTouchListener(touchListener: View.OnTouchListener){
        touchImageView.setOnTouchListener(touchListener)
    }

    fun setVideoClickListener(videoClickListener: () -> Unit){
        videoOverlayView.setOnClickListener { videoClickListener() }
    }

    /**
     * Inflates view_media_carousel with attachToRoot true, so its children become children of this
     * layout and are looked up from it.
     */
    private fun setupView(context: Context) {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.view_media_carousel, this, true)
        this.touchImageView = view.findViewById(R.id.touchImageView) as TouchImageView
        this.videoOverlayView = view.findViewById(R.id.videoOverlayView)
        this.videoOverlayImageView = view.findViewById(R.id.videoOverlayImageView) as ImageView
    }

    private fun loadMedia(media: Media) {
        // When no file exists at media.path, no file load is attempted: the placeholder is shown
        // and both zoom bounds are set to 1, so it cannot be zoomed.
        if (!media.path.toFile().exists()) {
            Glide.with(context)
                .load(R.drawable.img_placeholder)
                .into(touchImageView)
            touchImageView.setMaxZoom(1f)
            touchImageView.setMinZoom(1f)
            return
        }
        // Clears the previous bitmap first, so a reused view does not show the old item while the
        // new one loads.
        touchImageView.setImageBitmap(null)
        // Lifts the placeholder's pin, so a reused view zooms again.
        touchImageView.setMaxZoom(3f)

        // Caches both source and decoded data on disk, skips the transition, and caps the decoded
        // size at 2000 by 2000 pixels; the placeholder also stands in when loading fails.
        val requestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
            .override(2000, 2000)
            .placeholder(R.drawable.img_placeholder)
            .error(R.drawable.img_placeholder)
        // In the video branch the overlay is shown and the zoom level is left as it was, unlike
        // the photo branch below.
        if (media.type == Media.MediaType.VIDEO) {
            videoOverlayView.show()
            videoOverlayImageView.show()

            val uri = Uri.fromFile(media.path.toFile())
            Glide.with(context)
                .asBitmap()
                .apply(requestOptions)
                .load(uri)
                .into(object: SimpleTarget<Bitmap>() {

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        touchImageView.setImageBitmap(resource)
                    }

                })
        } else if (media.type == Media.MediaType.PHOTO) {
            videoOverlayView.hide()
            videoOverlayImageView.hide()

            // An edited copy, when present on disk, takes priority over the original uri.
            val uri = if(media.editedPath.toFile().exists()) media.editedPath else media.uri
            // The cache signature joins the file's byte length and the timestamp. For example,
            // 245760 bytes at timestamp 1500 gives "245760@1500", so an edited file of a new size
            // misses the old cache entry.
            val signature = ObjectKey(((if(media.editedPath.toFile().exists())
                media.editedPath.toFile()
            else media.path.toFile()) .length()).toString() + "@" + media.timestamp)

            Glide.with(context)
                .asBitmap()
                .apply(requestOptions.signature(signature))
                .load(uri)
                .into(object: SimpleTarget<Bitmap>() {

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        touchImageView.setImageBitmap(resource)
                        // Resets zoom to 1 each time a photo arrives, so the new image does not
                        // inherit the previous scale.
                        touchImageView.setZoom(1f)
                    }

                })

        } else AppLogger.logHigh("MediaUtils", "media is not a Video or a Picture : ${media.toString()}")
    }
}
