/*
 * Adapts two activity callbacks to a single Function1. With pendingComponent 0, the input is
 * treated as the list for the picker grid. Any other value treats it as an Int that decides how
 * the footer height and go-to-top padding are set. Both handlers return Unit.
 */
package app.dispatch2

import android.graphics.drawable.Drawable
import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity

class TrayUpdateListener(val activity: CoverJalroNexSettingsActivity, val pendingComponent: Int) : Function1<Any?, Any?> {

    private fun invoke(input: List<*>?): Any {
        val i = CoverJalroNexSettingsActivity.DEFAULT_FLAG
        activity.binding.pickerGrid.submitList(input)
        // A null or empty list while search is shown switches to the empty-search header with no
        // grid background; every other case restores the background drawable and the initial
        // header.
        val isEmpty = input.isNullOrEmpty()
        if (isEmpty && activity.isSearchVisible()) {
            activity.binding.appBar.setExpanded(true)
            activity.binding.pickerGrid.setBackground(null)
            activity.updateHeaderState(HeaderState.SEARCH_EMPTY)
        } else {
            activity.binding.pickerGrid.setBackground(activity.backgroundDrawable.value as Drawable?)
            activity.updateHeaderState(HeaderState.INITIAL)
        }
        activity.isFocusRequested = true
        return Unit
    }

    private fun invoke(input: Int?): Any {
        val i = CoverJalroNexSettingsActivity.DEFAULT_FLAG
        if (input != null && input == 0) {
            val footer = activity.binding.searchView
            // Until the search view is laid out its height is not final, so setting the padding is
            // left to SearchViewLayoutListener.
            if (!footer.isLaidOut || footer.isLayoutRequested) {
                footer.addOnLayoutChangeListener(SearchViewLayoutListener(activity))
            } else {
                activity.updateFooterHeight(activity.lastFooterHeight)
                // For example, lastFooterHeight 24 and a 120 px search view give a padding of
                // 144.
                val newPadding = activity.lastFooterHeight + footer.height
                activity.binding.pickerGrid.seslSetGoToTopBottomPadding(newPadding)
            }
        } else {
            // Any value other than 0, null included, uses lastFooterHeight alone as the padding.
            activity.updateFooterHeight(activity.lastFooterHeight)
            activity.binding.pickerGrid.seslSetGoToTopBottomPadding(activity.lastFooterHeight)
        }
        return Unit
    }

    override fun invoke(input: Any?): Any {
        return when (pendingComponent) {
            // An input of the wrong type fails here with ClassCastException.
            0 -> invoke(input as List<*>?)
            else -> invoke(input as Int?)
        }
    }
}
