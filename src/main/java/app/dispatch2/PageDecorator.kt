package app.dispatch2

import android.view.View
import android.view.ViewGroup

import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity

import y6.e1_2
import y6.f1_2

/**
 * Child attach listener. For the settings list it makes the check widget of an attached row
 * non-clickable and non-focusable; otherwise it requires every attached page to fill the ViewPager2.
 */
class PageDecorator private constructor(val kind: Int) : f1_2 {

    constructor() : this(1)

    /**
     * The activity is not stored. It only selects kind 0.
     */
    constructor(activity: CoverJalroNexSettingsActivity) : this(0)

    private fun ignoreView(view: View) {}

    override fun b(view: View) {}

    override fun c(view: View) {
        when (kind) {
            0 -> {
                val widget = view.findViewById<View>(com.samsung.android.almenex.R.id.check_widget)
                if (widget != null) {
                    widget.isClickable = false
                    // The check widget cannot take taps or focus.
                    widget.isFocusable = false
                    widget.isFocusableInTouchMode = false
                }
            }
            else -> {
                // Throws ClassCastException when the page's params are not e1_2.
                val layoutParams = view.layoutParams as e1_2
                // Both dimensions must be MATCH_PARENT. wrap_content or a fixed size throws when
                // the page attaches.
                if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT || layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                    throw IllegalStateException("Pages must fill the whole ViewPager2 (use match_parent)")
                }
            }
        }
    }
}
