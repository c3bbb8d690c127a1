/*
 * Draws a divider for each visible row of a header/footer list. Color-picker rows, the last header
 * row and the first footer row each use the edge divider with their own edge set. All other rows
 * use the default divider with edges cleared. Both drawables are shared across rows, so setEdges
 * runs before each drawItem to replace the edges left by the previous row.
 */
package app.picker.decoration

import app.picker.adapter.GridHeaderFooterManager
import android.content.Context
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import dividers.DividerDrawable
import dividers.EdgeDividerDrawable
import holders.ColorPickerHolder

class SectionDividerDecoration(
    context: Context,
    val adapter: GridHeaderFooterManager,
    inset: Int,
) : RecyclerView.ItemDecoration() {
    val defaultDivider = DividerDrawable(context, 0).apply {
        setEdges(15)
        setInset(15, inset)
    }

    val edgeDivider = EdgeDividerDrawable(context, 0).apply {
        setEdges(15)
        setInset(15, inset)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i) ?: throw IndexOutOfBoundsException()
            val holder = parent.getChildViewHolder(view)

            if (holder is ColorPickerHolder) {
                edgeDivider.setEdges(15)
                edgeDivider.drawItem(view, c)
                continue
            }

            val headerCount = adapter.headers.size
            val footerCount = adapter.footers.size
            // Adapter position of the first footer, for example 20 items with 2 footers gives 18.
            val footerStart = adapter.itemCount - footerCount

            // The match holds only while the row at that position is laid out, because otherwise
            // the lookup returns null.
            if (headerCount > 0 && holder == parent.findViewHolderForAdapterPosition(headerCount - 1)) {
                edgeDivider.setEdges(3)
                edgeDivider.drawItem(view, c)
            } else if (footerCount > 0 && holder == parent.findViewHolderForAdapterPosition(footerStart)) {
                edgeDivider.setEdges(12)
                edgeDivider.drawItem(view, c)
            } else {
                defaultDivider.setEdges(0)
                defaultDivider.drawItem(view, c)
            }
        }
    }
}
