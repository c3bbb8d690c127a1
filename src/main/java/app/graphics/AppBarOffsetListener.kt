/*
 * Reacts to app bar scroll offsets in one of two ways, picked by `mode`. Mode 0 treats `target` as
 * an `AboutActivity` and cross-fades its two title frames. Any other mode treats it as a
 * `ToolbarRecyclerBinder` and forwards offsets it has not yet applied. `target` must match `mode`,
 * or the cast throws.
 */
package app.graphics

import android.view.KeyEvent
import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.almenex.view.AboutActivity
import toolbar.ToolbarRecyclerBinder

class AppBarOffsetListener(
    val target: KeyEvent.Callback,
    val mode: Int
) : o9.d_2 {
    override fun a(layout: AppBarLayout?, verticalOffset: Int) {
        when (mode) {
            0 -> {
                val self = target as AboutActivity
                val devMemberResources = AboutActivity.devMemberResources
                // `verticalOffset` runs from 0 down to minus the range: a range of 200 and an
                // offset of -50 give 0.25, so the collapsed title gets alpha 0.25 and the expanded
                // one 0.75.
                val totalScrollRange = layout!!.totalScrollRange
                // Cross-fades the collapsed and expanded titles as the app bar scrolls
                val verticalOffsetPercentage = kotlin.math.abs(verticalOffset).toFloat() / totalScrollRange
                self.collapsedTitleFrame.alpha = verticalOffsetPercentage
                val titleFrame = self.titleFrame
                titleFrame.alpha = 1.0f - verticalOffsetPercentage
            }
            else -> {
                val controller = target as ToolbarRecyclerBinder
                // An offset of 0 is always forwarded, even when unchanged; other offsets are
                // forwarded only when they differ from the stored padding.
                if (verticalOffset == 0 || controller.viewTopPadding != verticalOffset) {
                    controller.viewTopPadding = verticalOffset
                    controller.updateOffset(layout!!, verticalOffset)
                }
            }
        }
    }
}
