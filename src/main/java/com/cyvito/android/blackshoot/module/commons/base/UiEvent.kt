/*
 * Open base type for one-off events, bound as N in BaseViewModel and BaseActivity.
 */
package com.cyvito.android.blackshoot.module.commons.base

open class UiEvent
