/*
 * Runs one of three pre-draw tasks chosen by pendingComponent, casting callback to the activity or
 * view that the task needs. Case 0 compares the search view's on-screen bounds and the grid's item
 * animator with the previous pass and invalidates the search plate when either changes. Case 1
 * gathers blur targets from a BlurLayout and schedules a delayed blur pass, and any other value
 * turns blur off on a BlurFrame. Every branch returns true, so the frame is still drawn.
 */
package app.dispatch2

import app.graphics.MapConsumer
import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import blur.BlurEntryAction
import blur.BlurFrame
import blur.BlurLayout
import blur.PendingBlurRunnable
import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity
import com.samsung.android.almenex.R
import effects.BlurCollector
import logging.LogHelper
import java.util.ArrayList
import java.util.LinkedHashMap

class PreDrawListener(val callback: KeyEvent.Callback, val pendingComponent: Int) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        when (pendingComponent) {

            0 -> {
                val activity = callback as CoverJalroNexSettingsActivity
                val i = CoverJalroNexSettingsActivity.DEFAULT_FLAG
                // Nothing is done unless the display mode is 0; a null mode is skipped too.
                val mode = activity.viewModel.displayMode.d() as Int?
                if (mode != null && mode == 0) {
                    val rect = activity.currentResultYOffset
                    val visibleRect = Rect()
                    // Redraw the search plate when its visible bounds moved or the item animation just ended.
                    val changed: Boolean
                    if ((!activity.binding.searchView.getGlobalVisibleRect(visibleRect) || rect == visibleRect) &&
                        !activity.is_clear_visible
                    ) {
                        val itemAnimator = activity.binding.jalroNexGridView.itemAnimator
                        var animationEnded = false
                        if (itemAnimator != null) {
                            val focusCondition = itemAnimator.isRunning()
                            // isHistoryVisible holds whether the animator was running on the
                            // previous pass, so the end of an animation is caught only on the
                            // first frame after it stops.
                            if (!focusCondition && activity.isHistoryVisible) {
                                activity.isHistoryVisible = false
                                animationEnded = true
                            }
                            activity.isHistoryVisible = focusCondition
                        }
                        changed = animationEnded
                    } else {
                        changed = true
                    }
                    // The stored bounds are updated in place on each pass, so the next frame
                    // compares against these.
                    rect.set(visibleRect)
                    if (changed) activity.is_clear_visible = false
                    if (changed) activity.binding.searchView.findViewById<View>(R.id.search_plate).invalidate()
                }
                return true
            }
            1 -> {
                val host = callback as BlurLayout
                val list = ArrayList<Any?>()
                val map = LinkedHashMap<Any?, Any?>()
                // While blockBlurInvalidate is set, the pass is only logged and no blur work is
                // scheduled.
                if (host.blockBlurInvalidate) {
                    LogHelper.log(host, "onPreDrawListener blockBlurInvalidate " + host.javaClass.simpleName)
                } else {
                    val targets = host.blurTargets
                    val collector = BlurCollector(host, list, map)
                    targets.forEach(MapConsumer(collector, 1))
                    // Setting isInvalidatePending before posting keeps later frames from posting
                    // another runnable until the flag is cleared again.
                    if (list.isNotEmpty() && !host.isInvalidatePending) {
                        host.isInvalidatePending = true
                        // The collected list goes to a runnable posted 10 ms later on blurHandler,
                        // and the map entries are then walked twice, with a BlurEntryAction built
                        // with 0 and then one built with 1.
                        host.blurHandler.postDelayed(PendingBlurRunnable(0, list, host), 10L)
                        val firstAction = BlurEntryAction(host, 0)
                        map.forEach(MapConsumer(firstAction, 2))
                        val secondAction = BlurEntryAction(host, 1)
                        map.forEach(MapConsumer(secondAction, 3))
                    }
                }
                return true
            }
            else -> {
                BlurFrame.disableBlur(callback as BlurFrame)
                return true
            }
        }
    }
}
