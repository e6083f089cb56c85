/*
 * Settings snapshot the fragment renders. A null field leaves its summary unchanged, but a null
 * language falls back to the default locale.
 */
package com.cyvito.android.blackshoot.module.settings

import com.cyvito.android.blackshoot.module.commons.base.UIData

data class SettingsUIData(

    var isLoading: Boolean = false,

    // App language
    var appLanguage: String? = null,
    // App folder
    var appFolder: String? = null,
    var cameraImageQuality: Int? = null,
    var cameraImageMethod: Int? = null,
    var cameraImageFocus: Int? = null,
    var videoImageQuality: Int? = null


): UIData()
