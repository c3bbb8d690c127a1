package app.jalronex.gts

import androidx.preference.Preference

/**
 * A settings list that is the change listener of its own preferences.
 */
interface PreferenceChangeListener : Preference.OnPreferenceChangeListener
