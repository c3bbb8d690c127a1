package app.graphics

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Pads a view by the window insets (ModeDispatcher's modes 0 and 1): mode 0 by the system bars and
 * the cutout on every side, mode 1 by the navigation bar at the bottom.
 */
class InsetsPaddingListener(val mode: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        when (mode) {
            // Pads only the bottom and returns the incoming insets unchanged, unlike the other
            // modes, which return WindowInsetsCompat.CONSUMED.
            1 -> {
                val i = windowInsets.getInsets(2)
                view.setPadding(0, 0, 0, i.bottom)
            }
            0 -> {
                val bottomTypeMask = windowInsets.getInsets(647)
                // All four sides of the inset are copied into padding, so any padding set before
                // is overwritten.
                view.setPadding(
                    bottomTypeMask.left,
                    bottomTypeMask.top,
                    bottomTypeMask.right,
                    bottomTypeMask.bottom
                )
                return WindowInsetsCompat.CONSUMED
            }
        }
        
        return windowInsets
    }
}
