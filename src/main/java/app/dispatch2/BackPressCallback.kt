package app.dispatch2

import androidx.activity.OnBackPressedCallback
import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity

/**
 * Back on the app-tray screen: the first press leaves search, a press outside search closes the
 * screen. kind 0 is the only one the screen uses.
 */
class BackPressCallback(val activity: CoverJalroNexSettingsActivity, val kind: Int) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        if (activity.isSearchVisible()) {
            activity.clearSearch()
        } else {
            activity.finish()
        }
    }
}
