/*
 * Draws the theme's list divider under each visible picker row except the last, skipping any gap
 * next to a header or color-picker row. App rows indent the divider past the badge frame and icon
 * frame when the item has them, plus the row's start padding minus the drawable's own start
 * padding. In right-to-left layouts the indent moves to the right edge.
 */
package app.picker.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import androidx.core.content.res.use
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.almenex.R
import holders.AppHolder
import holders.ColorPickerHolder
import holders.HeaderHolder
import kotlin.math.max
import kotlin.math.roundToInt
import util.ChannelFactory

class AppListDivider(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Null when the theme has no list divider, and then onDraw draws nothing.
     */
    val listDivider = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        .use {
            it.getDrawable(0)
        }
    /**
     * The drawable's start-side padding: its right padding in RTL, its left padding otherwise, and
     * zero if there is no drawable.
     */
    val insetEnd: Int = Rect().let {
        listDivider?.getPadding(it)
        if (ChannelFactory.isRtl(context)) it.right else it.left
    }
    val iconFrameWidth = context.resources.getDimension(R.dimen.picker_app_list_icon_frame_width).toInt()
    val leftFrameWidth = context.resources.getDimension(R.dimen.picker_app_list_left_frame_width).toInt()

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The last child is dropped, so no divider is drawn under the final visible row; with no
        // children the range is empty.
        listDivider?.let { drawable ->
            parent.children.toList()
                .subList(0, max(parent.childCount - 1, 0)).forEach { child ->
                    val holder = parent.getChildViewHolder(child)
                    // Null when the next position is not laid out, and that case does not block
                    // the divider.
                    val nextHolder = parent.findViewHolderForAdapterPosition(parent.getChildAdapterPosition(child) + 1)
                    if (holder is HeaderHolder
                        || holder is ColorPickerHolder
                        || nextHolder is ColorPickerHolder
                        || nextHolder is HeaderHolder
                    ) {
                        return@forEach
                    }
                    // Only app rows indent the divider; other rows draw it full width
                    var firstItemMargin = 0
                    if (holder is AppHolder) {
                        val pendingCount = holder.item.badgeCount()
                        if (pendingCount != null) firstItemMargin += leftFrameWidth
                        val iconRes = holder.item.drawable()
                        if (iconRes != null) firstItemMargin += iconFrameWidth
                        // For example, badge frame 40, icon frame 48, paddingStart 16 and inset 8
                        // give an indent of 96.
                        firstItemMargin += child.paddingStart - insetEnd
                    }

                    val left = child.left
                    val right = child.right
                    val margin = (child.layoutParams as? RecyclerView.LayoutParams)?.bottomMargin ?: 0
                    // The divider starts below the row's bottom margin, follows the row's animated
                    // translation and is one intrinsic height tall.
                    val top = child.bottom + margin + child.translationY.roundToInt()
                    val bottom = top + drawable.intrinsicHeight

                    if (ChannelFactory.isRtl(child.context)) {
                        drawable.setBounds(left, top, right - firstItemMargin, bottom)
                    } else {
                        drawable.setBounds(left + firstItemMargin, top, right, bottom)
                    }

                    drawable.draw(c)
                }
        }
    }
}
