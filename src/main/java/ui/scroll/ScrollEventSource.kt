package ui.scroll

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.h0_2
import scrolling.ScrollListener

/**
 * Source of scroll events that listeners can subscribe to.
 */
interface ScrollEventSource {

    /**
     * Register a [ScrollListener] scroll event listener.
     */
    fun addScrollListener(listener: ScrollListener)

    /**
     * Remove a [ScrollListener] scroll event listener.
     */
    fun removeScrollListener(listener: ScrollListener)

    /**
     * Release this source.
     */
    fun dispose()

    /**
     * Returns a scroll helper, or null by default.
     */
    fun createScrollHelper(): h0_2? {
        // A source that has no helper can keep this default.
        return null
    }

    /**
     * Returns whether the scroll can be handled; false by default.
     */
    fun canHandleScroll(
        dx: Int,
        clientX: Int,
        clientY: Int
    ): Boolean {
        // By default every scroll is declined, so a source must override this to handle one.
        return false
    }

    companion object {

        /**
         * Returns true for a [ViewGroup] without visible children, a [TextView] without text,
         * or a plain [View].
         */
        fun isViewEmpty(view: View): Boolean {
            // A ViewGroup with no children counts as empty because all() is true on an empty
            // range. A View subclass other than ViewGroup or TextView is never empty, since only
            // the exact View class matches.
            return if (view is ViewGroup) {
                (0 until view.getChildCount()).all {
                    (view.getChildAt(it) ?: throw IndexOutOfBoundsException()).visibility != View.VISIBLE
                }
            } else if (view is TextView) view.text.isNullOrEmpty()
            else view.javaClass == View::class.java
        }
    }
}
