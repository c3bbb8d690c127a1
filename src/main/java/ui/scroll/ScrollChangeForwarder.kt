package ui.scroll

import androidx.core.widget.NestedScrollView
import androidx.core.widget.p_2
import app.helpers.TypedHolder
import scrolling.ScrollListener

/**
 * Forwards the scroll delta to every listener held by [host].
 */
class ScrollChangeForwarder(
    val host: TypedHolder
) : p_2 {
    /**
     * The cast checks only that host.second is an ArrayList. Each element's type is checked only
     * when that listener is reached, and every listener gets the same delta.
     */
    override fun a(v: NestedScrollView, scrollX: Int, scrollY: Int) {
        val delta = scrollX - scrollY
        (host.second as ArrayList<ScrollListener>).forEach {
            it.onScrolled(delta)
        }
    }
}
