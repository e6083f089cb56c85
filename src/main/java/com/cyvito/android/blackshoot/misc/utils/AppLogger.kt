/*
 * Sends log lines and exceptions to Crashlytics, tagged by a category name and a priority number
 * from the nested enums.
 */
package com.cyvito.android.blackshoot.misc.utils

import com.crashlytics.android.Crashlytics

object AppLogger {

    /**
     * Nothing is logged when category is null; logHigh follows the same rule.
     */
    fun logMedium(context: Any, message: String, category: Category? = null) {
        category?.let {
            Crashlytics.log(Priority.MEDIUM.value, category.name, message)
        }
    }

    fun logHigh(context: Any, message: String, category: Category? = null) {
        category?.let {
            Crashlytics.log(Priority.HIGH.value, category.name, message)
        }
    }

    /**
     * With report false, nothing is recorded.
     */
    fun logException(context: Any, exception: Throwable, report: Boolean) {
        if (report) {
            Crashlytics.log(Priority.HIGH.value, Category.EXCEPTION.name, exception.localizedMessage)
            Crashlytics.logException(exception)
        }
    }

    enum class Category {
        FOLDERS, MEDIA, EXCEPTION
    }

    enum class Priority(val value: Int) {
        HIGH(0), MEDIUM(1), LOW(2)
    }
}
