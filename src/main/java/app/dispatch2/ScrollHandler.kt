package app.dispatch2

import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity

import app.monitor.n_2
import y6.i1_2
import y6.u_2

import kotlin.math.min

// region Listeners

/**
 * Scroll listener. Behavior is selected by [kind]:
 *  - 0: sets the host activity's [CoverJalroNexSettingsActivity.isFocusRequested] flag.
 *  - 1: forwards the vertical scroll delta dy to the listeners of the host unless its flag is set.
 *  - else: updates the scrollbar geometry and state of a fast scroller.
 */
class ScrollHandler(
    val host: Any?,
    val kind: Int
) : i1_2() {
    override fun b(rv: RecyclerView, dx: Int, dy: Int) {
        when (kind) {
            0 -> (host as CoverJalroNexSettingsActivity).isFocusRequested = true
            1 -> {
                val slim = host as n_2
                // While c is set, no listener is notified.
                if (!slim.c) {
                    slim.k.forEach { it.a(dy) }
                }
            }
            else -> {
                val u = host as u_2
                val deltaX = rv.computeHorizontalScrollOffset()
                val deltaY = rv.computeVerticalScrollOffset()
                val scrollBarMinimumSize = u.a
                val vRange = u.s.computeVerticalScrollRange()
                val r = u.r
                // The vertical bar counts only when the range exceeds r and r is at least the
                // minimum size.
                u.t = vRange - r > 0 && r >= scrollBarMinimumSize
                val hRange = u.s.computeHorizontalScrollRange()
                val q = u.q
                u.u = hRange - q > 0 && q >= scrollBarMinimumSize
                if (u.t || u.u) {
                    if (u.t) {
                        // Example: r=1000, offset 500, range 4000 gives l=(500+500)*1000/4000=250
                        // and k=min(1000, 1000000/4000)=250. r*r is Int arithmetic.
                        u.l = ((r / 2f + deltaY) * r / vRange).toInt()
                        u.k = min(r, (r * r) / vRange)
                    }
                    if (u.u) {
                        u.o = ((q / 2f + deltaX) * q / hRange).toInt()
                        u.n = min(q, (q * q) / hRange)
                    }
                    val s = u.v
                    // State 1 is set only from state 0 or 1. Other states are left unchanged.
                    if (s == 0 || s == 1) u.m(1)
                } else if (u.v != 0) {
                    // With neither bar needed, any nonzero state is set to 0.
                    u.m(0)
                }
            }
        }
    }
}

// endregion
