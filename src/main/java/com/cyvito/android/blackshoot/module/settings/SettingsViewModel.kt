/*
 * Loads the stored settings into uiData and applies folder changes through the repository, either
 * updating uiData or posting an error event.
 */
package com.cyvito.android.blackshoot.module.settings

import com.cyvito.android.blackshoot.data.MediaRepository
import com.cyvito.android.blackshoot.module.commons.base.BaseViewModel
import com.cyvito.android.blackshoot.module.commons.base.UiEvent
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class SettingsViewModel(private val dataManager: MediaRepository) :
    BaseViewModel<SettingsUIData, SettingsEvent, UiEvent>() {


    override fun onCreate() {

        // The loading state is replaced at once, because the settings below are read
        // synchronously.
        uiData.value = SettingsUIData(isLoading = true)
        dataManager.settings.run {
            uiData.value = SettingsUIData(
                isLoading = false,
                appLanguage = appLanguage,
                appFolder = baseFolder,
                cameraImageQuality = imageQuality,
                cameraImageMethod = cameraMethod,
                cameraImageFocus = cameraFocus,
                videoImageQuality = videoQuality)
        }
    }

    fun changeFolder(path: String) {

        // uiData changes only after setFolder completes. On failure the old folder stays, and the
        // error message goes to errors, which the activity shows as a toast.
        dataManager.setFolder(path).subscribeCompletableAndTrack(
            Action {
                uiData.value = uiData.value?.copy(appFolder = path)
            },
            Consumer {
                errors.value = SettingsEvent.ErrorEvent(it.localizedMessage)
            })
    }
}
