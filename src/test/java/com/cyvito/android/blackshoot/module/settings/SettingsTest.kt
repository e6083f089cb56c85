/*
 * Checks the settings screen. Its summaries show the stored values, and a folder picked in the
 * chooser dialog becomes the repository's base folder with an edited subfolder. A folder removed
 * before it is selected is refused with a toast and leaves the old value. Recreating the activity
 * keeps a single settings fragment. Folder picking goes through the StorageChooser dialog, whose
 * list and Select button the helper drives.
 */
package com.cyvito.android.blackshoot.module.settings

import android.app.AlertDialog
import android.os.Environment
import android.support.v7.preference.PreferenceManager
import android.view.View
import com.cyvito.android.blackshoot.AppTest
import com.cyvito.android.blackshoot.R
import com.cyvito.android.blackshoot.idleUntil
import com.cyvito.android.blackshoot.layOut
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class SettingsTest : AppTest() {

    private lateinit var fragment: SettingsFragment

    /**
     * The summary is null until the fragment has filled it, which the first idleUntil relies on.
     */
    private fun summary(key: Int) = fragment.findPreference(app.getString(key)).summary?.toString()

    /** Opens the folder chooser from the folder setting, goes into the named folder and selects it. */
    private fun chooseFolder(folder: File, beforeSelect: () -> Unit = {}) {
        fragment.findPreference(app.getString(R.string.pref_key_folder)).performClick()
        val root = ShadowAlertDialog.getLatestAlertDialog()
        // Reads the folder names from the dialog list so the test can tap one by its name.
        val names = (0 until root.listView.adapter.count).map { root.listView.adapter.getItem(it).toString() }
        // Tapping a folder opens a new dialog inside it. The next lookup therefore takes the
        // latest dialog, not root.
        shadowOf(root).clickOnItem(names.indexOf(folder.name))
        // Runs while the chooser sits inside the folder but before Select, so a test can change
        // the folder in between.
        beforeSelect()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun showsCurrentValues_aChosenFolderBecomesTheMediaFolder_anInvalidOneShowsItsError() {
        grantPermissions()
        // commit() writes synchronously, so the fragment already reads 75 when it starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.pref_key_image_quality), "75").commit()
        val settings = launch(SettingsActivity::class.java)
        fragment = settings.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as SettingsFragment
        idleUntil { summary(R.string.pref_key_folder) != null }
        // Folder summaries and the stored base folder end with a slash.
        assertEquals(mediaFolder.path + "/", summary(R.string.pref_key_folder))
        assertEquals("Medium (75)", summary(R.string.pref_key_image_quality))
        assertEquals("English", summary(R.string.pref_key_language))
        layOut(fragment.listView)
        assertTrue(fragment.listView.height > 0 && fragment.listView.childCount > 0)
        assertEquals(0, settings.findViewById<View>(R.id.adViewFrame).height)

        val shots = File(Environment.getExternalStorageDirectory(), "Shots").apply { mkdirs() }
        chooseFolder(shots)
        idleUntil { summary(R.string.pref_key_folder) == shots.path + "/" }
        // The summary and the repository agree on the new folder.
        assertEquals(shots.path + "/", repository.settings.baseFolder)
        // Choosing a folder also creates its edited subfolder.
        assertTrue(File(shots, "edited").isDirectory)

        val gone = File(Environment.getExternalStorageDirectory(), "Gone").apply { mkdirs() }
        // The folder is deleted after it is entered but before Select, so the selected path no
        // longer exists.
        chooseFolder(gone) { gone.delete() }
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Folder not Exist.", ShadowToast.getTextOfLatestToast())
        // The refused choice leaves both the stored folder and the summary as they were.
        assertEquals(shots.path + "/", repository.settings.baseFolder)
        assertEquals(shots.path + "/", summary(R.string.pref_key_folder))

        val recreated = Robolectric.buildActivity(SettingsActivity::class.java).setup().recreate().get()
        // After recreate, the restored fragment is reused rather than added a second time.
        assertEquals(1, recreated.supportFragmentManager.fragments.count { it is SettingsFragment })
    }
}
