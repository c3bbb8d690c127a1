/*
 * Runs one deferred UI action on the activity, chosen by pendingComponent: 0 strips interaction
 * from the check widgets in the picker grid, 1 shows the keyboard, and any other value reapplies
 * lastFooterHeight through updateFooterHeight.
 */
package app.dispatch2

import android.view.View
import android.view.ViewGroup
import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity
import com.samsung.android.almenex.R

class TrayTaskRunnable(val activity: CoverJalroNexSettingsActivity, val pendingComponent: Int) : Runnable {

    override fun run() {
        when (pendingComponent) {

            0 -> {
                val i = CoverJalroNexSettingsActivity.DEFAULT_FLAG
                val group: ViewGroup = activity.binding.pickerGrid
                // The check widgets inside the grid items take no clicks or focus themselves.
                for (index in 0 until group.childCount) {
                    val childView = group.getChildAt(index)
                    // Children without a check_widget are skipped by the null-safe call.
                    childView?.findViewById<View>(R.id.check_widget)?.apply {
                        isClickable = false
                        isFocusable = false
                        isFocusableInTouchMode = false
                    }
                }
            }
            1 -> {
                val i = CoverJalroNexSettingsActivity.DEFAULT_FLAG
                activity.setKeyboardVisible(true)
            }
            else -> {
                activity.updateFooterHeight(activity.lastFooterHeight)
            }
        }
    }
}
