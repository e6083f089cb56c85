/*
 * Keeps the chosen language code in default shared preferences and builds Contexts whose
 * configuration uses it. wrapContext and applyLanguage read the stored code, set the JVM default
 * locale and return a configuration context. getSavedLocale reads the same key through the
 * application context. Because createLocalizedContext changes Locale.getDefault(), the fallback in
 * getSavedLocale gives the locale most recently applied in this process.
 */
package com.cyvito.android.blackshoot.misc.ads

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.support.v7.preference.PreferenceManager
import com.cyvito.android.blackshoot.Bootstrap
import com.cyvito.android.blackshoot.R
import java.util.Locale

class LocaleManager {

    companion object {

        fun wrapContext(c: Context): Context {
            val language = LocaleManager.getSavedLanguage(c)
            return LocaleManager.createLocalizedContext(c, language)
        }

        fun getSavedLocale(): Locale {
            val context = Bootstrap.getInstance().applicationContext
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            val language = sharedPreferences.getString(context.getString(R.string.pref_key_language), "")
            // An empty or missing preference falls back to the default locale, not to the
            // R.string.locale resource that getSavedLanguage uses.
            return if (language.isNotEmpty()) {
                Locale(language)
            } else {
                Locale.getDefault()
            }
        }

        fun applyLanguage(c: Context, language: String): Context {
            // commit writes synchronously, so the read on the next line sees the new value.
            saveLanguage(c, language)
            return createLocalizedContext(c, getSavedLanguage(c))
        }

        private fun createLocalizedContext(context: Context, language: String): Context {
            val locale = Locale(language)
            // This changes the process-wide default locale, which later Locale.getDefault() calls
            // see.
            Locale.setDefault(locale)
            val res = context.resources
            val config = Configuration(res.configuration)
            config.setLocale(locale)
            return context.createConfigurationContext(config)
        }

        private fun getSavedLanguage(context: Context): String {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            // With no stored value, the language comes from the R.string.locale resource.
            return sharedPreferences.getString(context.getString(R.string.pref_key_language), context.getString(R.string.locale))
        }

        /**
         * commit blocks until the value is written, which applyLanguage relies on when it reads
         * the value back.
         */
        @SuppressLint("ApplySharedPref")
        private fun saveLanguage(context: Context, language: String) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            sharedPreferences.edit().putString(context.getString(R.string.pref_key_language), language).commit()
        }
    }
}
