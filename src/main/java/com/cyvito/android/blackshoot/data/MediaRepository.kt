/*
 * Declares what screens need from the media data layer: a subject carrying the current sorted set
 * of medias, flags and camera toggles kept in preferences, a media type filter, disk operations
 * returned as Completables, and analytics tracking calls. Callers read media changes by
 * subscribing to mediasSubject, not from the results of the disk operations.
 */
package com.cyvito.android.blackshoot.data

import com.cyvito.android.blackshoot.data.model.Media
import com.cyvito.android.blackshoot.data.model.Media.MediaType
import com.cyvito.android.blackshoot.data.model.UserSettings
import com.cyvito.android.blackshoot.data.model.camera.CameraFacing
import com.cyvito.android.blackshoot.data.model.camera.CameraPreview
import com.cyvito.android.blackshoot.data.model.camera.CameraVibration
import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import java.util.TreeSet

interface MediaRepository {

	/**
	 * As a BehaviorSubject it replays the latest published set to each new subscriber.
	 */
	val mediasSubject: BehaviorSubject<TreeSet<Media>>

	val settings: UserSettings

	fun setFolder(path: String): Completable

	/**
	 * The result is nullable, so callers must handle null as well as true and false.
	 */
	fun isSplashAlreadySeen(): Boolean?

	fun markSplashSeen()

	fun isCameraTutoSeen(): Boolean?

	fun markCameraTutoSeen()

	fun getVibrationMode(): CameraVibration

	/**
	 * Returns the mode in effect after the toggle, not the one before it.
	 */
	fun toggleVibrationMode(): CameraVibration

	fun togglePreviewVisible(): CameraPreview

	fun toggleCameraFacing(): CameraFacing

	/**
	 * Passing null clears the type restriction.
	 */
	fun setFilter(filter: MediaType?)

	fun getFilter(): MediaType?

	fun getFilterIndex(): Int

	fun resetFilter()

	fun refreshMedias(): Completable

	fun deleteMedia(media: Media): Completable

	fun deleteMedias(medias: List<Media>): Completable

	fun saveImage(data: ByteArray): Completable

	fun importVideo(video: File): Completable

	fun saveEditedPicture(editedPicturePath: String, picture: Media): Completable

	fun trackShareMedia()

	fun trackSendToGphoto()

	fun trackClickProAppLink()

	fun trackEnterFeedback()

	fun trackEnterPrivacyPolicy()

	fun trackEnterTermsConditions()

	fun trackEnterRateApp()

	fun trackShareApp()

	fun shouldShowRatePopup(): Boolean

}
