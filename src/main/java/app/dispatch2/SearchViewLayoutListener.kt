package app.dispatch2

import android.view.View
import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity

/**
 * Runs the search-mode footer update once the search view has been laid out, then removes itself.
 */
class SearchViewLayoutListener(val activity: CoverJalroNexSettingsActivity) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        v.removeOnLayoutChangeListener(this)
        TrayUpdateListener(activity, 1).invoke(activity.getViewModel().getColumnCount().value)
    }
}
