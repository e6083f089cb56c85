/*
 * Loads medias from MediaRepository and publishes each result as a separate GalleryMediaUIData
 * that sets one field. The media stream is regrouped into date keys, each followed by that day's
 * (index, media) pairs, newest day first. Filter changes, deletions and navigation are forwarded
 * to the repository or sent as events.
 */
package com.cyvito.android.blackshoot.module.gallery

import com.cyvito.android.blackshoot.data.MediaRepository
import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.data.provider.disk.BaseDiskProvider
import com.cyvito.android.blackshoot.misc.ads.LocaleManager
import com.cyvito.android.blackshoot.misc.views.logException
import com.cyvito.android.blackshoot.module.commons.base.BaseActivity
import com.cyvito.android.blackshoot.module.commons.base.BaseViewModel
import io.reactivex.functions.Consumer
import java.text.DateFormat
import java.util.Comparator
import java.util.Date
import java.util.HashMap
import java.util.SortedMap
import java.util.TreeSet

class GalleryMediaViewModel(private val dataManager: MediaRepository)
    : BaseViewModel<GalleryMediaUIData, GalleryEvent, GalleryNavigation>() {
    override fun onCreate() {
        uiData.value = GalleryMediaUIData(isLoading = true)

        // Each emission is tracked until ON_DESTROY and replaces the whole UI state with the
        // regrouped list.
        dataManager.mediasSubject.subscribeAndTrack(
            Consumer {
                uiData.value = GalleryMediaUIData(
                    sortedMedias = groupByDay(it)
                )
            },
            event = BaseActivity.LifecycleStage.ON_DESTROY
        )

        uiData.value = GalleryMediaUIData(
            filter = dataManager.getFilter()
        )

        dataManager.refreshMedias().subscribeCompletableAndTrack(
            onError = Consumer {
                uiData.value = GalleryMediaUIData(
                    sortedMedias = emptyList()
                )
                // A missing folder shows an empty list with no error message, but it is still
                // logged.
                if (it !is BaseDiskProvider.FolderNotFoundException)
                    emitError(GalleryEvent.ConfirmEvent)

                logException(it, true)
            }
        )

        uiData.value = GalleryMediaUIData(
            isRateDialogDisplay = dataManager.shouldShowRatePopup()
        )
    }

    /**
     * Converts the specified [medias] to a [List] grouped by day, where each formatted
     * day is followed by the medias of that day. This method is used to properly display
     * list of medias.
     *
     * @param medias the medias to convert.
     * @return the specified medias as a list of formatted days, each followed by its medias.
     */
    private fun groupByDay(medias: TreeSet<Media>): List<Any> {
        val mediaAsList: MutableList<Any> = emptyList<Any>().toMutableList()
        // For example, medias m0 and m1 on one day and m2 on an earlier day give [day1, (0,m0),
        // (1,m1), day2, (2,m2)].
        groupByDate(medias).forEach { entry ->
            mediaAsList.add(entry.key)
            mediaAsList.addAll(entry.value)
        }
        return mediaAsList.toList()
    }

    private fun groupByDate(medias: TreeSet<Media>): SortedMap<String, TreeSet<Pair<Int, Media>>> {
        val mediaMap = HashMap<String, TreeSet<Pair<Int, Media>>>()
        val format = DateFormat.getDateInstance(DateFormat.FULL, LocaleManager.getSavedLocale())
        // The index counts position in the input set's iteration order, so each pair keeps its
        // original list position.
        var index = 0
        medias.forEach { media ->
            val key = format.format(Date(media.timestamp))
            if (mediaMap[key] != null)
                mediaMap[key]?.add(index to media)
            else
                mediaMap[key] = sortedSetOf(IndexComparator(), index to media)
            index++
        }
        // Keys are reparsed with the same format, so they must stay strings that this format
        // produced.
        return mediaMap.toSortedMap(DateKeyComparator(format))
    }

    private fun emitError(error: GalleryEvent) {
        // Clears loading before the error is posted.
        uiData.value = GalleryMediaUIData(isLoading = false)
        errors.value = error
    }

    fun setMediaType(mediaType: Media.MediaType?) = dataManager.setFilter(mediaType)

    fun deleteMedias(selectedMedias: List<Media>) {
        dataManager.deleteMedias(selectedMedias).subscribeCompletableAndTrack(
            onError = Consumer { emitError(GalleryEvent.DismissEvent) }
        )
    }

    fun openMedia(position: Int) { events.value = GalleryNavigation.OpenMedia(position) }
    fun goBack() { events.value = GalleryNavigation.CloseGallery }

    class IndexComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // These are unchecked casts, and any element that is not such a pair throws
            // ClassCastException.
            o1 as Pair<Int, Media>
            o2 as Pair<Int, Media>
            return compareValues(o1.first, o2.first)
        }
    }

    /** Orders formatted dates from the most recent to the oldest. */
    class DateKeyComparator<T>(private val format: DateFormat) : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val d1 = format.parse(o1 as String).time
            val d2 = format.parse(o2 as String).time
            // Arguments are swapped so that a later date sorts first; a Tuesday key comes before
            // the preceding Monday key.
            return compareValues(d2, d1)
        }
    }
}
