package app.dispatch2

import android.graphics.drawable.Drawable
import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity

/**
 * pendingComponent 0 takes a list of grid items. Any other value takes an Int.
 */
class TrayUpdateListener(val activity: CoverJalroNexSettingsActivity, val pendingComponent: Int) : Function1<Any?, Any?> {

    private fun invoke(input: List<*>?): Any {
        val i = CoverJalroNexSettingsActivity.DEFAULT_FLAG
        activity.binding.jalroNexGridView.W0(input)
        // A null list is treated as empty.
        val isEmpty = input.isNullOrEmpty()
        if (isEmpty && activity.isSearchVisible()) {
            activity.binding.appBarLayout.setExpanded(true)
            activity.binding.jalroNexGridView.setBackground(null)
            activity.updateHeaderState(HeaderType.TYPE_NO_RESULT)
        } else {
            activity.binding.jalroNexGridView.setBackground(activity.backgroundDrawable.value as Drawable?)
            activity.updateHeaderState(HeaderType.TYPE_USAGE)
        }
        // Set on every update so that the next pre-draw invalidates the search plate.
        activity.is_clear_visible = true
        return Unit
    }

    private fun invoke(input: Int?): Any {
        val i = CoverJalroNexSettingsActivity.DEFAULT_FLAG
        if (input != null && input == 0) {
            val footer = activity.binding.searchView
            // Before the search view is laid out its height is not valid, so the work is deferred
            // to a layout listener.
            if (!footer.isLaidOut || footer.isLayoutRequested) {
                footer.addOnLayoutChangeListener(androidx.core.widget.l_2(activity, 1))
            } else {
                activity.updateFooterHeight(activity.lastFooterHeight)
                // For example, pendingFocusIndex 24 and a 120 px search view give a padding of
                // 144.
                val newPadding = activity.pendingFocusIndex + footer.height
                activity.binding.jalroNexGridView.seslSetGoToTopBottomPadding(newPadding)
            }
        } else {
            activity.updateFooterHeight(activity.lastFooterHeight)
            activity.binding.jalroNexGridView.seslSetGoToTopBottomPadding(activity.pendingFocusIndex)
        }
        return Unit
    }

    override fun invoke(input: Any?): Any {
        return when (pendingComponent) {
            0 -> invoke(input as List<*>?)
            else -> invoke(input as Int?)
        }
    }
}
