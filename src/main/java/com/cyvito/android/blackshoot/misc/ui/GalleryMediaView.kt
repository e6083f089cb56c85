/*
 * Renders one gallery grid cell for a Media item: a thumbnail, the capture time, the file size, a
 * selection checkbox and, for videos, an overlay plus the duration. bind is the entry point. It
 * loads the media first, then applies checkbox visibility and the checked state, which also
 * changes the card's margins. The thumbnail follows the same missing-file, video and edited-photo
 * rules as the carousel view, but Glide loads straight into the ImageView.
 */
package com.cyvito.android.blackshoot.misc.ui

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.misc.ads.LocaleManager
import com.cyvito.android.blackshoot.misc.utils.AppLogger
import com.cyvito.android.blackshoot.misc.utils.DeviceUtils
import com.cyvito.android.blackshoot.misc.utils.FileUtils
import com.cyvito.android.blackshoot.misc.views.hide
import com.cyvito.android.blackshoot.misc.views.setVisibilityState
import com.cyvito.android.blackshoot.misc.views.show
import com.cyvito.android.blackshoot.misc.views.toFile
import com.cyvito.android.blackshoot.misc.views.uriToFile

import java.io.File
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class GalleryMediaView : ConstraintLayout {

    /**
     * Margin in dp around the card when checked; unchecked cards use 1 dp.
     */
    private val checkedMargin = 15

    private lateinit var cardView: CardView

    private lateinit var imageView: ImageView

    private lateinit var checkBox: CheckBox

    private lateinit var videoOverlayView: View

    private lateinit var videoOverlayImageView: ImageView

    private lateinit var mediaDateTextView: TextView

    private lateinit var mediaSizeTextView: TextView

    constructor(context: Context) : super(context) { setupView(context) }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { setupView(context) }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { setupView(context) }

    /**
     * Only clicks on the thumbnail reach this listener; the checkbox and the text labels do not
     * trigger it.
     */
    fun setImageClickListener(imageClickListener: () -> Unit){
        imageView.setOnClickListener { imageClickListener() }
    }

    /**
     * The listener's Boolean is returned unchanged, so returning true consumes the long press.
     */
    fun setImageLongClickListener(imageLongClickListener: () -> Boolean){
        imageView.setOnLongClickListener { imageLongClickListener() }
    }

    /**
     * Every call overwrites the image, texts, overlay, checkbox and margins, so a recycled cell
     * keeps nothing from its previous item.
     */
    fun bind(media: Media, checkBoxVisible: Boolean, checked: Boolean) {
        bindMedia(media)
        setCheckBoxVisible(checkBoxVisible)
        setChecked(checked)
    }

    private fun setCheckBoxVisible(visible: Boolean) {
        checkBox.setVisibilityState(visible)
    }

    private fun setChecked(checked: Boolean) {
        checkBox.isChecked = checked

        // Converts dp to pixels and rounds. At a density of 2, a checked card gets 30 px on each
        // side and an unchecked one gets 2 px.
        val margin = Math.round(DeviceUtils.dpToPx(if (checked) checkedMargin.toFloat() else 1f))
        (cardView.layoutParams as ConstraintLayout.LayoutParams).setMargins(margin, margin, margin, margin)
    }

    /**
     * Inflates view_media_gallery with attachToRoot true and caches each child view for the bind
     * calls.
     */
    private fun setupView(context: Context) {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.view_media_gallery, this, true)
        this.cardView = view.findViewById(R.id.cardView) as CardView
        this.imageView = view.findViewById(R.id.imageView) as ImageView
        this.checkBox = view.findViewById(R.id.checkbox) as CheckBox
        this.videoOverlayView = view.findViewById(R.id.videoOverlayView)
        this.videoOverlayImageView = view.findViewById(R.id.videoOverlayImageView) as ImageView
        this.mediaDateTextView = view.findViewById(R.id.mediaDateTextView) as TextView
        this.mediaSizeTextView = view.findViewById(R.id.mediaSizeTextView) as TextView
    }

    private fun bindMedia(media: Media) {
        // When the file is missing, only the placeholder is requested, and the previous item's date,
        // size and overlay are cleared.
        if (!media.path.toFile().exists()) {
            Glide.with(context)
                .load(R.drawable.img_placeholder)
                .into(imageView)
            mediaDateTextView.text = ""
            mediaSizeTextView.text = ""
            videoOverlayView.hide()
            videoOverlayImageView.hide()
            return
        }
        // Drops the recycled cell's old picture before the new request starts.
        imageView.setImageDrawable(null)

        // Uses the shared short time-only formatter, so the calendar date of the timestamp is not
        // shown.
        mediaDateTextView.text = timeFormat.format(Date(media.timestamp))
        // The size is set before setVideoDuration runs because that method appends to this label;
        // in the reverse order the size would be lost.
        mediaSizeTextView.text = FileUtils.formatSize(media.path.uriToFile().length())

        // Uses the same cache and placeholder settings as the carousel but no size override, so
        // Glide sizes the image to the ImageView.
        val requestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
            .placeholder(R.drawable.img_placeholder)
            .error(R.drawable.img_placeholder)
        if (media.type == Media.MediaType.VIDEO) {
            videoOverlayView.show()
            videoOverlayImageView.show()

            setVideoDuration(media)

            val uri = Uri.fromFile(File(media.path))
            Glide.with(context).load(uri).apply(requestOptions).into(imageView)
        } else if (media.type == Media.MediaType.PHOTO) {
            videoOverlayView.hide()
            videoOverlayImageView.hide()

            val uri = if(media.editedPath.toFile().exists()) media.editedPath else media.uri
            // Because the signature combines length and timestamp, the cache key changes whenever
            // the edited file's size changes, and a re-edited photo shows its new version.
            val signature = ObjectKey(((if(media.editedPath.toFile().exists())
                media.editedPath.toFile()
            else media.path.toFile()) .length()).toString() + "@" + media.timestamp)

            Glide.with(context).load(uri).apply(requestOptions.signature(signature)).into(imageView)
        } else AppLogger.logHigh("MediaUtils", "media is not a Video or a Picture : ${media.toString()}")
    }

    /**
     * Reads the duration from media.uri, not media.path, and formats it as minutes:seconds. For
     * example, 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, shown as "02:05"; past 99
     * minutes the minutes simply print more digits.
     */
    private fun setVideoDuration(media: Media) {
        // show the duration
        val metaRetriever = MediaMetadataRetriever()
        try {
            metaRetriever.setDataSource(context, Uri.parse(media.uri))
            val durationStr =
                metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // A missing duration makes !! throw, which is handled by the catch below.
            val durationMilli = durationStr!!.toLong()
            var duration = String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(durationMilli),
                TimeUnit.MILLISECONDS.toSeconds(durationMilli) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(durationMilli)
                )
            )
            // The label ends up as the size text, five spaces, then the duration.
            mediaSizeTextView.text = mediaSizeTextView.text.toString() + "     " + duration
        } catch (e: Exception) {
            // Any failure to open the source or parse the duration clears the whole label,
            // including the size.
            mediaSizeTextView.text = ""
        } finally {
            // The retriever is released on every path, whether or not reading succeeded.
            metaRetriever.release()
        }
    }

    companion object {
        /**
         * Built once when the companion initialises, using the locale saved at that moment; later
         * locale changes do not reach this formatter.
         */
        private val timeFormat: DateFormat = DateFormat.getTimeInstance(DateFormat.SHORT, LocaleManager.getSavedLocale())
    }
}
