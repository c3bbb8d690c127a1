package app.dispatch2

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity
import com.samsung.android.almenex.R

/**
 * Redraws the app-tray screen's search plate in search mode when its place on screen changed
 * (PreDrawListener's kind 0). Always returns true, so the pending frame is drawn.
 */
class SearchPlatePreDrawListener(val activity: CoverJalroNexSettingsActivity) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        val i = CoverJalroNexSettingsActivity.DEFAULT_FLAG
        val mode = activity.getViewModel().getColumnCount().value
        if (mode != null && mode == 0) {
            val rect = activity.searchMarginRect
            val visibleRect = Rect()
            // Redraw the search plate when its visible bounds moved or the item animation just ended.
            val changed: Boolean
            // Counts as changed when the search view is on screen with bounds that differ
            // from the last frame, or when isFocusRequested was set. Otherwise only the
            // end of an item animation counts.
            if ((!activity.binding.searchView.getGlobalVisibleRect(visibleRect) || rect == visibleRect) &&
                !activity.isFocusRequested
            ) {
                val itemAnimator = activity.binding.pickerGrid.itemAnimator
                var animationEnded = false
                if (itemAnimator != null) {
                    val focusCondition = itemAnimator.isRunning()
                    // isBlurApplied holds the animator's running state from the
                    // previous pass. A switch from running to stopped marks the end.
                    if (!focusCondition && activity.isBlurApplied) {
                        activity.isBlurApplied = false
                        animationEnded = true
                    }
                    activity.isBlurApplied = focusCondition
                }
                changed = animationEnded
            } else {
                changed = true
            }
            // Kept for comparison on the next pre-draw.
            rect.set(visibleRect)
            if (changed) activity.isFocusRequested = false
            if (changed) activity.binding.searchView.findViewById<View>(R.id.search_plate)?.invalidate()
        }
        return true
    }
}
