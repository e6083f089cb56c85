/*
 * Open base type for screen state, bound as D in BaseViewModel and BaseActivity.
 */
package com.cyvito.android.blackshoot.module.commons.base

open class UIData
