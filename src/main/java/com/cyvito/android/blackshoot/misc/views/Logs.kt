/*
 * Lets any object log through AppLogger, passing itself as the source. Messages go through
 * logMedium with the given category.
 */
package com.cyvito.android.blackshoot.misc.views

fun Any.logException(exception: Throwable, fatal: Boolean) = com.cyvito.android.blackshoot.misc.utils.AppLogger.logException(this, exception, fatal)

fun Any.logMessage(message: String, category: com.cyvito.android.blackshoot.misc.utils.AppLogger.Category) = com.cyvito.android.blackshoot.misc.utils.AppLogger.logMedium(this, message, category)
