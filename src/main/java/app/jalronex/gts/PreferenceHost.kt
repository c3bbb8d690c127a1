package app.jalronex.gts

import androidx.preference.Preference

/**
 * A settings list that is the click listener of its own preferences. Screens that handle clicks
 * through onPreferenceTreeClick keep the default, which leaves the click unhandled.
 */
interface PreferenceHost : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean = false
}
