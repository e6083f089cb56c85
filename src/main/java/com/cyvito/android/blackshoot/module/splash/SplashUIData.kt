/*
 * UI state whose displayFirstScreen stays null until the view model decides.
 */
package com.cyvito.android.blackshoot.module.splash

import com.cyvito.android.blackshoot.module.commons.base.UIData

data class SplashUIData(val displayFirstScreen: Boolean? = null) : UIData()
