/*
 * Feeds a list of media into a RecyclerView carousel, one view holder per item. Video items pass
 * clicks on to the video callback with their media. Photo items report their zoom flag through a
 * touch listener. The adapter folds that flag into a two-value zoom state and sends it to the zoom
 * callback.
 */
package com.cyvito.android.blackshoot.module.carousel

import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.misc.ui.CarouselMediaView
import com.cyvito.android.blackshoot.misc.views.inflate

class CarouselAdapter(private val onImageZoomStateChange: (ZoomState) -> Unit,
                      private val onVideoClick: (Media) -> Unit)
    : RecyclerView.Adapter<CarouselAdapter.MediaViewHolder>() {
    /**
     * Shared by every bound holder and reset to NONE on each bind, so touches on any photo holder
     * update this single value.
     */
    private var zoomState = ZoomState.NONE
    private val medias = mutableListOf<Media>()


    fun setMedias(list: List<Media>?) {
        // A null list is ignored and the current items stay shown, while an empty list clears
        // them. The elements are copied into medias, so later changes to the caller's list do not
        // show until setMedias runs again.
        if (list == null) return

        medias.clear()
        medias.addAll(list)

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder =
            MediaViewHolder(parent.inflate(R.layout.adapter_item_carousel_media))

    override fun getItemCount(): Int
            = medias.size


    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        // Skips binding when the position is beyond the current list size.
        if(position < medias.size) {
            zoomState = ZoomState.NONE
            val media = medias[position]

            holder.bind(media, onVideoClick) {
                // Moves NONE to ZOOMED on a true report and ZOOMED to NONE on a false one. For
                // example, NONE with zoom true becomes ZOOMED, and the second check then leaves it
                // there. The callback below runs on every report, even when the state did not
                // change.
                zoom -> if(zoomState == ZoomState.NONE && zoom) zoomState = ZoomState.ZOOMED
                  if(zoomState == ZoomState.ZOOMED && !zoom) zoomState = ZoomState.NONE

                onImageZoomStateChange(zoomState)
            }
        }
    }

    class MediaViewHolder(item: View)
        : RecyclerView.ViewHolder(item) {

        private val mediaView: CarouselMediaView = item.findViewById(R.id.mediaView)

        fun bind(media: Media,
                 onVideoClick: (Media) -> Unit,
                 onMediaZoomChange: (Boolean) -> Unit) {
            mediaView.media = media

            // Only VIDEO and PHOTO types get a listener here; any other type just has its media
            // set on the view.
            if(media.type == Media.MediaType.VIDEO) {
                mediaView.setVideoClickListener {
                    onVideoClick(media)
                }
            }
            else if (media.type == Media.MediaType.PHOTO) {
                // Down, move and up touches report the current zoom state and let the view handle the touch
                mediaView.setTouchListener(View.OnTouchListener { v, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN,
                        MotionEvent.ACTION_MOVE,
                        MotionEvent.ACTION_UP -> {
                            onMediaZoomChange(mediaView.isZoomed)
                            v.performClick()

                            // Returning false leaves the event unconsumed, so the media view can
                            // still handle the touch itself.
                            false
                        }
                        else -> {
                            v.performClick()

                            // Other actions, such as a cancel, are consumed here without any zoom
                            // report.
                            true
                        }
                    }
                })
            }
        }
    }

    enum class ZoomState {
        NONE,
        ZOOMED
    }
}
