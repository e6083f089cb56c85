/*
 * Open base type for error events, bound as E in BaseViewModel and BaseActivity.
 */
package com.cyvito.android.blackshoot.module.commons.base

open class ErrorEvent
