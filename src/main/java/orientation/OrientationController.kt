package orientation

import androidx.preference.PreferenceFragmentCompat
import androidx.preference.TwoStatePreference
import app.almenex.settings.SettingsKey
import app.almenex.settings.SettingsRepository
import com.samsung.android.almenex.R

/**
 * Stores the rotation switch of the tablet and fold settings screens in the settings repository
 * when its shared preference changes.
 */
class OrientationController(val host: PreferenceFragmentCompat, val repository: SettingsRepository) {
    fun onPreferenceChanged(key: String?) {
        val resources = host.resources
        // Other keys of the screens are not rotation settings.
        if (key != resources.getString(R.string.pref_key_forced_rotation) &&
            key != resources.getString(R.string.pref_key_orientation_control_enabled_switch)
        ) {
            return
        }
        val preference = host.findPreference<TwoStatePreference>(key) ?: return
        repository.saveSetting(preference.isChecked, SettingsKey.ORIENTATION_CONTROL.repositoryKey)
    }
}
