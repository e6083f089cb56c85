/*
 * Shows a flat list of mixed items in a RecyclerView: each Pair(Int, Media) becomes a media cell
 * and each String becomes a day header. setItems replaces the list and resets the selection. A
 * long press turns on selection mode, and while it is on, short taps toggle a media in
 * selectedMedias instead of calling onMediaClick. selectedMedias is public and is cleared whenever
 * the mode changes or the items are replaced.
 */
package com.cyvito.android.blackshoot.module.gallery

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.misc.ui.GalleryMediaView
import com.cyvito.android.blackshoot.misc.utils.AppLogger
import com.cyvito.android.blackshoot.misc.views.inflate

class GalleryAdapter(private val onMediaClick: (media: Media, position: Int) -> Unit,
                     private val onMediaLongClick: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  companion object {
    /**
     * View type for media rows; headers use 0 and other items use 2, and both go to
     * SectionViewHolder.
     */
    private const val MEDIA = 1
  }

  /**
   * Changed only by updateSelectionMode, or reset to false by setItems.
   */
  var isSelectionMode = false
    private set

  private val items = arrayListOf<Any>()
  val selectedMedias = arrayListOf<Media>()

  /**
   * A null list is ignored, so the current items and selection stay as they are.
   */
  fun setItems(list: List<Any>?) {
    if (list == null) return
    isSelectionMode = false
    items.clear()
    selectedMedias.clear()
    items.addAll(list)
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
    MEDIA -> MediaViewHolder(parent.inflate(R.layout.adapter_item_gallery_media))
    else -> SectionViewHolder(parent.inflate(R.layout.adapter_item_gallery_section))
  }

  override fun getItemCount() = items.size
  /**
   * Pairs are media and Strings are day headers; any other item also gets a
   * section holder, which stays unbound.
   */
  override fun getItemViewType(position: Int): Int = when (items[position]) {
    is Pair<*, *> -> MEDIA
    is String -> 0
    else -> 2
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is MediaViewHolder) {
      if (position < items.size) {
        // If the item is not a Pair holding an Int and a Media, binding returns early and the
        // holder is left unbound.
        val pair: Pair<*, *> = items[position] as? Pair<*, *> ?: return
        val index: Int = pair.first as? Int ?: return
        val media: Media = pair.second as? Media ?: return
        // onMediaClick gets the pair's Int rather than the adapter position; for example, Pair(3,
        // m) at position 5 reports 3.
        holder.bind(media, isSelectionMode, media in selectedMedias,
            { updateSelectedAtIndex(position) }, { onMediaClick(media, index) },
            { updateSelectionMode(true); updateSelectedAtIndex(position); onMediaLongClick() })
      }
    } else if (holder is SectionViewHolder) {
      val day = items[position] as? String ?: return
      holder.bindDay(day)
    }
  }

  /**
   * Switching the mode clears the selection; setting the same mode keeps it, but every row is
   * still redrawn.
   */
  fun updateSelectionMode(selectionMode: Boolean) {
    if (isSelectionMode != selectionMode) {
      selectedMedias.clear()
    }
    isSelectionMode = selectionMode
    notifyDataSetChanged()
  }

  /**
   * Toggles the media at this position in selectedMedias and redraws only that row; positions that
   * hold no Pair are ignored.
   */
  private fun updateSelectedAtIndex(position: Int) {
    items[position].takeIf { it is Pair<*, *> }?.run {
      val media = (this as? Pair<*, *>)?.second
      if (media is Media) {
        if (media in selectedMedias) selectedMedias.remove(media) else selectedMedias.add(media)
      }
      AppLogger.logHigh(this@GalleryAdapter, "updateSelectedAtIndex = $selectedMedias")
      notifyItemChanged(position)
    }
  }

  class MediaViewHolder(private val item: View) : RecyclerView.ViewHolder(item) {
    private val mediaView: GalleryMediaView = item.findViewById(R.id.mediaView)

    fun bind(media: Media, isSelectionMode: Boolean, isSelected: Boolean,
             multiSelectItem: () -> Unit, onMediaClick: () -> Unit, onMediaLongClick: () -> Unit) {
      mediaView.bind(media, isSelectionMode, isSelected)

      // The listener captures isSelectionMode at bind time, so rows must be rebound after the mode
      // changes.
      mediaView.setImageClickListener { if (isSelectionMode) multiSelectItem() else onMediaClick() }
      mediaView.setImageLongClickListener { multiSelectItem(); onMediaLongClick(); true }
    }
  }

  class SectionViewHolder(item: View) : RecyclerView.ViewHolder(item) {
    /**
     * The whole item view is the label, and bindDay sets text only if it is a TextView.
     */
    private val labelView: View = item
    fun bindDay(day: String) {
      if (labelView is TextView) labelView.text = day
    }
  }
}
