package app.dispatch2

import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity

/**
 * Sets the app-tray screen's [CoverJalroNexSettingsActivity.isFocusRequested] flag on every scroll,
 * so the next pre-draw redraws the search plate (ScrollHandler's kind 0).
 */
class TrayScrollListener(val host: CoverJalroNexSettingsActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        host.isFocusRequested = true
    }
}
