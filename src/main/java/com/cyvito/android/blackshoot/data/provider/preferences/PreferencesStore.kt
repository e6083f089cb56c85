/*
 * Reads and writes string preferences keyed by string resource ids. Booleans are stored as "true"
 * or "false" strings, and each write is committed synchronously.
 */
package com.cyvito.android.blackshoot.data.provider.preferences

import android.content.Context
import android.content.SharedPreferences

open class PreferencesStore(private val context: Context, private val preferences: SharedPreferences) {

    fun getString(id: Int): String? {
        return preferences.getString(context.getString(id), null)
    }

    fun getBoolean(id: Int): Boolean? {
        // Returns null when the key is absent; any stored string other than "true", ignoring case,
        // reads as false.
        return getString(id)?.toBoolean()
    }

    fun putString(id: Int, value: String) {
        with(preferences.edit()) {
            putString(context.getString(id), value)
            commit()
        }
    }

    fun putBoolean(id: Int, value: Boolean) {
        with(preferences.edit()) {
            putString(context.getString(id), value.toString())
            commit()
        }
    }

}
