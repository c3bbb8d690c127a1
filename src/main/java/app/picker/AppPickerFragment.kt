/*
 * Builds the screen in code rather than from XML: every activity that answers the main launcher
 * intent becomes one plain row, keyed by its package name and titled with its label.
 */
package app.picker

import android.content.Intent
import androidx.preference.Preference
import app.jalronex.gts.BasePreferenceFragment

/**
 * Layout type 5 of ExtendedLayoutActivity: the launcher apps, one row each.
 */
class AppPickerFragment : BasePreferenceFragment() {
    override fun onCreatePreferences(rootKey: String?) {
        val context = requireContext()
        val screen = preferenceManager.createPreferenceScreen(context)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        for (info in context.packageManager.queryIntentActivities(launcher, 0)) {
            screen.addPreference(Preference(context).apply {
                // A package with two launcher activities gives two rows with the same key.
                key = info.activityInfo.packageName
                title = info.loadLabel(context.packageManager)
            })
        }
        preferenceScreen = screen
    }
}
