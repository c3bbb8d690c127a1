package app.jalronex.gts

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import app.receiver.AppCompatBaseActivity

/**
 * Base of the settings lists that ExtendedLayoutActivity hosts. Screens build their preferences
 * from the root key alone.
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat() {
    abstract fun onCreatePreferences(rootKey: String?)

    final override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        onCreatePreferences(rootKey)
    }

    fun getHostActivity(): AppCompatBaseActivity = requireActivity() as AppCompatBaseActivity
}
