/*
 * Renders the app settings as preferences and mirrors view-model state into their summaries. On
 * creation it inflates the preference XML, starts observing uiData, then asks the view model to
 * load, so the loaded snapshot fills in the summaries. Four list preferences update their own
 * summary when changed. A language change schedules a delayed restart, and the folder entry opens
 * a directory chooser whose result goes to the view model.
 */
package com.cyvito.android.blackshoot.module.settings

import android.os.Bundle
import android.os.Handler
import android.support.v7.preference.ListPreference
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceFragmentCompat
import android.widget.Toast
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.misc.utils.AppLogger
import com.cyvito.android.blackshoot.misc.views.observe
import com.cyvito.android.blackshoot.misc.views.toMediatorLiveData
import com.codekidlabs.storagechooser.StorageChooser
import org.koin.android.viewmodel.ext.android.sharedViewModel

class SettingsFragment: PreferenceFragmentCompat() {


    /**
     * Shared with the hosting activity, so both see the same uiData and errors.
     */
    private val viewModel: SettingsViewModel by sharedViewModel()


    companion object {

        fun create() : SettingsFragment {

            return SettingsFragment()
        }
    }

    /**
     * These are string resource ids, not keys; each is resolved with getString before lookup.
     */
    private val prefKeys = arrayOf(
            R.string.pref_key_image_quality,
            R.string.pref_key_image_method,
            R.string.pref_key_image_focus,
            R.string.pref_key_video_quality
    )

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        addPreferencesFromResource(R.xml.app_preferences)
        observeUiData()
        viewModel.onCreate()

        // bind each preference
        for (key in prefKeys) {
            // bind the preference to his value
            bindPreferenceListener(key)
        }

        // language preference listener
        findPreference(getString(R.string.pref_key_language)).onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
            // Restart app for changes
            restartForLocale(newValue.toString())
            // Returning true lets the preference store the new value before the restart runs.
            true
        }

        // Folder
        findPreference(getString(R.string.pref_key_folder)).onPreferenceClickListener = Preference.OnPreferenceClickListener {
            openFolderChooser()
            true
        }
    }

    private fun observeUiData() {

        viewModel.uiData.toMediatorLiveData().observe(this) {
            it.run {
                if (appLanguage != null) {
                    // The !! is needed because appLanguage is a mutable property, so the null
                    // check above does not smart-cast it.
                    setPreferenceValue(R.string.pref_key_language, appLanguage!!)
                } else {
                    // With no stored language, the summary shows the value of the locale string
                    // resource.
                    setPreferenceValue(R.string.pref_key_language, getString(R.string.locale))
                }

                appFolder?.let {
                    setPreferenceValue(R.string.pref_key_folder, it)
                }
                cameraImageQuality?.let {
                    setPreferenceValue(R.string.pref_key_image_quality, it)
                }
                cameraImageMethod?.let {
                    setPreferenceValue(R.string.pref_key_image_method, it)
                }
                cameraImageFocus?.let {
                    setPreferenceValue(R.string.pref_key_image_focus, it)
                }
                videoImageQuality?.let {
                    setPreferenceValue(R.string.pref_key_video_quality, it)
                }

            }
        }
    }

    //***********************************************
    // FOLDER

    /**
     * Opens the Folder chooser dialog
     */
    private fun openFolderChooser() {
        val builder: StorageChooser.Builder = StorageChooser.Builder()
                .withActivity(activity)
                .withFragmentManager(activity?.fragmentManager)
                .withMemoryBar(true)
                .setType("dir")
                .allowCustomPath(true)
                .allowAddFolder(true)

        // get path that the user has chosen
        val chooser = builder.build()
        chooser.setOnSelectListener(StorageChooser.OnSelectListener {
            // Use the path, always ending with a separator
            val newPath = if (it.endsWith("/")) it else it + "/"
            AppLogger.logMedium(this, "new path = $newPath")
            // The summary changes only after the view model saves the folder and publishes new
            // uiData.
            viewModel.changeFolder(newPath)
        })
        chooser.show()

    }

    //***********************************************
    // PREFERENCE

    private fun bindPreferenceListener(prefKey: Int) {
        findPreference(getString(prefKey)).setOnPreferenceChangeListener { pref, newValue ->
            updatePreferenceSummary(pref, newValue)
            // Returning true accepts and stores the value; the summary has already been updated
            // from newValue.
            true
        }
    }

    private fun setPreferenceValue(prefKey: Int, newValue: Any) {
        updatePreferenceSummary(findPreference(getString(prefKey)), newValue)
    }

    private fun updatePreferenceSummary(pref: Preference, newValue: Any) {

        if (pref is ListPreference) {
            pref.run {
                // Maps the stored value to its display entry; for example, a stored Int 2 is
                // matched as "2" against the entry values.
                val index = findIndexOfValue(newValue.toString())
                // findIndexOfValue returns -1 when nothing matches; this range rejects it and
                // leaves the summary unchanged.
                if (index in 0..(entries.size - 1)) {
                    setSummary(entries[index])
                }
            }
        } else if(pref is Preference) {
            // Other preferences, such as the folder, show the raw value as their summary.
            pref.summary = newValue.toString()
        }
    }


    //***********************************************
    // LOCALE

    private fun restartForLocale(locale: String) {
        context?.let { context ->
            Toast.makeText(activity, R.string.settings_message_locale_change, Toast.LENGTH_LONG).show()
            // Handler() binds to the current thread's looper, here the main thread.
            val handler = Handler()
            // The one-second delay gives the toast time to appear before the process exits.
            handler.postDelayed(RestartRunnable(context, this, locale), 1000)
        }
    }
}
