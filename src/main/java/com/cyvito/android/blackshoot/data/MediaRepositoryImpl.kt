/*
 * Implements MediaRepository on top of a disk provider, two preference stores, an in-memory
 * Selection cache and an analytics provider. Medias are read from disk into the Selection cache
 * only while that cache holds none; saves, imports and deletes then update disk and cache
 * together. Every change ends in publishFilteredMedias, which pushes the cached set, narrowed by
 * the current type filter, into mediasSubject, so subscribers see the cache rather than a fresh
 * disk listing. Camera options are toggled by reading the stored value, taking its opposite and
 * writing it back.
 */
package com.cyvito.android.blackshoot.data

import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.data.model.Media.MediaType
import com.cyvito.android.blackshoot.data.model.UserSettings
import com.cyvito.android.blackshoot.data.model.camera.CameraFacing
import com.cyvito.android.blackshoot.data.model.camera.CameraPreview
import com.cyvito.android.blackshoot.data.model.camera.CameraVibration
import com.cyvito.android.blackshoot.data.provider.analytics.Analytics
import com.cyvito.android.blackshoot.data.provider.disk.BaseDiskProvider
import com.cyvito.android.blackshoot.data.provider.disk.MediaDiskProvider
import com.cyvito.android.blackshoot.data.provider.preferences.PreferencesStore
import com.cyvito.android.blackshoot.data.provider.selection.Selection
import com.cyvito.android.blackshoot.misc.storage.StoragePath
import com.cyvito.android.blackshoot.misc.utils.AppLogger
import com.cyvito.android.blackshoot.misc.utils.RxUtils
import com.cyvito.android.blackshoot.misc.views.toFile
import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import java.util.Date
import java.util.TreeSet

/**
 * sharedPreferencesProvider holds camera toggles, seen flags and the rate-popup time;
 * defaultPreferencesProvider holds quality, method, focus, language and folder.
 */
open class MediaRepositoryImpl(
		private var diskProvider: MediaDiskProvider,
		private var sharedPreferencesProvider: PreferencesStore,
		private var defaultPreferencesProvider: PreferencesStore,
		private var memoryCacheProvider: Selection,
		private var analyticsProvider: Analytics
) : MediaRepository {

	/**
	 * Created with no initial value, so subscribers receive nothing until the first publish with a
	 * non-null cache.
	 */
	override val mediasSubject = BehaviorSubject.create<TreeSet<Media>>()

	/** Preferences related methods */

	override val settings: UserSettings
	get() = UserSettings(
            getCameraFacing(),
            getVibrationMode(),
            getPreviewVisibility(),
            defaultPreferencesProvider.getString(R.string.pref_key_image_quality)?.toIntOrNull(),
            defaultPreferencesProvider.getString(R.string.pref_key_video_quality)?.toIntOrNull(),
            defaultPreferencesProvider.getString(R.string.pref_key_image_method)?.toIntOrNull(),
            defaultPreferencesProvider.getString(R.string.pref_key_image_focus)?.toIntOrNull(),
            defaultPreferencesProvider.getString(R.string.pref_key_language),
            folder
	)

	/**
	 * Falls back to StoragePath.path when no folder has been saved.
	 */
	open val folder: String
		get() = defaultPreferencesProvider.getString(R.string.pref_key_folder) ?: StoragePath.path

	/**
	 * A missing path yields FolderNotFoundException and an existing non-directory yields
	 * FileNotAFolderException, both as failed Completables rather than throws. Otherwise the
	 * folders are prepared, the path saved and the cache reset right away, when setFolder is
	 * called, and only the returned refresh waits for subscription. The reset precedes
	 * refreshMedias because loadMedias skips disk while the cache still holds medias. Any
	 * exception raised on the way becomes FolderNotCreatedException.
	 */
	override fun setFolder(path: String): Completable = try {
        when {
            !path.toFile().exists() -> Completable.error(BaseDiskProvider.FolderNotFoundException("Folder not Exist."))
            !path.toFile().isDirectory -> Completable.error(BaseDiskProvider.FileNotAFolderException("This path is not a directory."))
            else -> {
                diskProvider.prepareFolders(path)
                defaultPreferencesProvider.putString(R.string.pref_key_folder, path)
                memoryCacheProvider.reset()
						refreshMedias()
            }
        }
    }
    catch (exception: Exception) {
        Completable.error(BaseDiskProvider.FolderNotCreatedException("Folder not valid."))
    }

	override fun isSplashAlreadySeen() = sharedPreferencesProvider.getBoolean(R.string.pref_key_splash_already_see)

	/**
	 * Each call also logs a tutorial-complete analytics event.
	 */
	override fun markSplashSeen() {
		sharedPreferencesProvider.putBoolean(R.string.pref_key_splash_already_see, true)
		analyticsProvider.logTutorialComplete()
	}

	override fun isCameraTutoSeen() = sharedPreferencesProvider.getBoolean(R.string.pref_key_camera_tuto_see)

	override fun markCameraTutoSeen() {
		sharedPreferencesProvider.putBoolean(R.string.pref_key_camera_tuto_see, true)
	}

	override fun getVibrationMode(): CameraVibration =
            CameraVibration.fromString(sharedPreferencesProvider.getString(R.string.pref_key_vibration_enable))

	override fun toggleVibrationMode(): CameraVibration {
		// The returned value is the new mode, so callers get the state now in effect.
		val vibrationEnable = getVibrationMode().opposite
		sharedPreferencesProvider.putBoolean(R.string.pref_key_vibration_enable, vibrationEnable.isEnabled)
		return vibrationEnable
	}

	private fun getPreviewVisibility(): CameraPreview = CameraPreview.fromString(sharedPreferencesProvider
			.getString(R.string.pref_key_preview_visible))

	override fun togglePreviewVisible(): CameraPreview {
		val previewVisible = getPreviewVisibility().opposite
		sharedPreferencesProvider.putBoolean(R.string.pref_key_preview_visible, previewVisible.isVisible)
		return previewVisible
	}

	private fun getCameraFacing(): CameraFacing = CameraFacing.fromString(sharedPreferencesProvider
			.getString(R.string.pref_key_camera_facing))

	override fun toggleCameraFacing(): CameraFacing {
		val cameraFacing = getCameraFacing().opposite
		// The facing is stored as its code string, which getCameraFacing reads back through
		// fromString.
		sharedPreferencesProvider.putString(R.string.pref_key_camera_facing, cameraFacing.code.toString())
		return cameraFacing
	}

	/** End of Preferences */

	/** Memory and disk */

	override fun setFilter(filter: MediaType?) {
		// The change is published at once from the cached medias; nothing is published if no
		// medias have been loaded yet.
		memoryCacheProvider.type = filter
            publishFilteredMedias()
	}

	override fun getFilter(): MediaType? = memoryCacheProvider.type

	/**
	 * Reads the Selection's count, which resetFilter sets back to 0.
	 */
	override fun getFilterIndex(): Int = memoryCacheProvider.count

	override fun resetFilter() {
		memoryCacheProvider.count = 0
	}

	/**
	 * doFinally publishes after success, error or disposal, so subscribers receive the cached set
	 * even when loading fails, provided the cache already held medias.
	 */
	override fun refreshMedias() = RxUtils.toCompletable { loadMedias(folder) }
            .doFinally { publishFilteredMedias() }


	private fun loadMedias(folder: String) {
		// Disk is listed only while the cache is null, so repeated refreshes reuse the same set
		// until the cache is cleared.
		if (memoryCacheProvider.medias != null) return

            memoryCacheProvider.medias = diskProvider.listMedias(folder)
	}

	private fun publishFilteredMedias() {
		memoryCacheProvider.medias?.let {
			mediasSubject.onNext(filterMedias(it))
            }
	}

	/**
	 * With a filter set, matching medias are copied into a new TreeSet; without one the cached set
	 * itself is published. Example: a filter matching 2 of 5 cached medias publishes a new set of
	 * 2.
	 */
	private fun filterMedias(medias: TreeSet<Media>): TreeSet<Media> =
            if (memoryCacheProvider.type != null) {
            medias.filterTo(TreeSet()) { media -> media.type == memoryCacheProvider.type }
		}
		else {
		medias
	}

	/** End of Memory and disk */

	/** Images and Videos */

	override fun deleteMedia(media: Media) = deleteMedias(listOf(media))

	override fun deleteMedias(medias: List<Media>): Completable {
		// Deletes the medias from disk, then drops them from the memory cache

		return RxUtils.toCompletable { diskProvider.deleteMedias(medias) }
			.doOnComplete {
				// Runs only after the disk deletion completes; on error the cache and subject stay
				// unchanged.
				medias.forEach { memoryCacheProvider.removeMedia(it) }
				publishFilteredMedias()
			}

	}

	/**
	 * The Media returned by createPhoto is added to the cache and published before analytics are
	 * logged with the raw preference strings, empty when unset. toCompletable drops the Media, so
	 * callers learn of it only through mediasSubject.
	 */
	override fun saveImage(data: ByteArray): Completable {
            return RxUtils.toSingle { diskProvider.createPhoto(folder, data) }
			.doOnSuccess {
				memoryCacheProvider.addMedia(it)
                    publishFilteredMedias()

                // Analytics
                val cameraFacing = sharedPreferencesProvider.getString(R.string.pref_key_camera_facing) ?: ""
                val previewVisible = sharedPreferencesProvider.getString(R.string.pref_key_preview_visible) ?: ""
                val vibration = sharedPreferencesProvider.getString(R.string.pref_key_vibration_enable) ?: ""
				analyticsProvider.logShootPicture(cameraFacing, previewVisible, vibration)
            }
			.toCompletable()
	}

	/**
	 * Same flow as saveImage, using createVideo and logShootVideo.
	 */
	override fun importVideo(video: File) =
            RxUtils.toSingle { diskProvider.createVideo(folder, video) }
			.doOnSuccess {
				memoryCacheProvider.addMedia(it)
                    publishFilteredMedias()

                // Analytics
                val cameraFacing = sharedPreferencesProvider.getString(R.string.pref_key_camera_facing) ?: ""
                val previewVisible = sharedPreferencesProvider.getString(R.string.pref_key_preview_visible) ?: ""
                val vibration = sharedPreferencesProvider.getString(R.string.pref_key_vibration_enable) ?: ""
				analyticsProvider.logShootVideo(cameraFacing, previewVisible, vibration)
            }
			.toCompletable()

	/**
	 * After the copy, the cache is republished without adding or removing entries.
	 */
	override fun saveEditedPicture(editedPicturePath: String, picture: Media) =
            RxUtils.toCompletable { diskProvider.copyEditedPicture(editedPicturePath, picture) }
			.doOnComplete { publishFilteredMedias() }

	/** End of Images and Videos */

	/** Analytics */

	override fun trackShareMedia() = analyticsProvider.logShareMedia()

	override fun trackSendToGphoto() = analyticsProvider.logSendToGphoto()

	override fun trackClickProAppLink() = analyticsProvider.logClickProAppLink()

	override fun trackEnterFeedback() = analyticsProvider.logEnterFeedback()

	override fun trackEnterPrivacyPolicy() = analyticsProvider.logEnterPrivacyPolicy()

	override fun trackEnterTermsConditions() = analyticsProvider.logEnterTermsConditions()

	override fun trackEnterRateApp() = analyticsProvider.logEnterRateApp()

	override fun trackShareApp() = analyticsProvider.logShareApp()


    /**
     * Keeps a millisecond timestamp and answers true once more than 15 days have passed since it;
     * each true answer resets the timestamp to now.
     */
    override fun shouldShowRatePopup(): Boolean {
        val currentTimeMillis = Date().time


        var resultLastDate = sharedPreferencesProvider.getString(R.string.pref_key_last_show_popup_rate)

        // The first call only records now and therefore returns false, because now is not later
        // than now plus 15 days.
        if (resultLastDate == null) {
            sharedPreferencesProvider.putString(R.string.pref_key_last_show_popup_rate, currentTimeMillis.toString())

            resultLastDate = currentTimeMillis.toString()
        }

        val lastDate = resultLastDate.toLongOrNull()

        if (lastDate != null) {
            // 1000*60*60*24*15 is 1,296,000,000 ms, which fits in an Int and is added to the Long
            // lastDate. Example: a stored 0 gives nextDate 1,296,000,000.
            val nextDate = lastDate + 1000 * 60 * 60 * 24 * 15

            val isMustDisplay = currentTimeMillis > nextDate

            AppLogger.logMedium(this, "LAST_SHOW_POPUP_RATE =  isMustDisplay = $isMustDisplay difference == ${currentTimeMillis - nextDate}")

            // Strict comparison: exactly 15 days later still returns false.
            return if (isMustDisplay) {

                sharedPreferencesProvider.putString(R.string.pref_key_last_show_popup_rate, currentTimeMillis.toString())

                true
            } else {
                false
            }
        } else {
            // An unparsable stored value is replaced with now and the popup is withheld,
            // restarting the 15-day wait.
            sharedPreferencesProvider.putString(R.string.pref_key_last_show_popup_rate, currentTimeMillis.toString())

            return false
        }
    }

	/** End of Analytics */
}
