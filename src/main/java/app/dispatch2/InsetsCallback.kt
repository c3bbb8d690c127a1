/*
 * On each step of a window-insets animation, rebuilds the margins of the settings activity's
 * search view so its bottom tracks the keyboard, while the left, top and right margins keep their
 * current values.
 */
package app.dispatch2

import android.graphics.Rect
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsAnimation

import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity

import kotlin.math.max

class InsetsCallback(
    private val activity: CoverJalroNexSettingsActivity
) : WindowInsetsAnimation.Callback(
    WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP
) {

    override fun onProgress(
        insets: WindowInsets,
        animations: MutableList<WindowInsetsAnimation>
    ): WindowInsets {
        with(activity) {
            val search = binding.searchView
            val left   = (search.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin   ?: 0
            val top    = (search.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin    ?: 0
            val right  = (search.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin  ?: 0
            // Takes the larger of the IME bottom inset and the activity's own bottom inset, e.g.
            // 600 and 48 give 600, while a hidden keyboard gives 0 and leaves 48.
            val bottom = max(
                insets.getInsets(WindowInsets.Type.ime()).bottom,
                getBottomInset(null)
            )
            applySearchMargins(Rect(left, top, right, bottom))
        }
        return insets
    }
}
