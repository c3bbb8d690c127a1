/*
 * Adds spacing pixels above the items of the first grid row after adapter position 0; position 0
 * and all later rows get no offset.
 */
package app.dispatch2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Adds top spacing while the span sizes of positions 1 until this one stay below the span count.
class GridSpacingDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A result of -1 means the view has no adapter position, so no offset is set.
        if (position == -1) return

        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val spanCount = layoutManager.spanCount
        val spanSizeLookup = layoutManager.spanSizeLookup
        if (position < 1) return

        var currentSpanIndex = 0
        // Example: span count 3, every span size 1: position 3 sums 2 and gets spacing, while
        // position 4 reaches 3 and returns.
        for (i in 1 until position) {
            val spanSize = spanSizeLookup.getSpanSize(i)
            currentSpanIndex += spanSize

            if (currentSpanIndex >= spanCount) {
                return
            }
        }

        if (currentSpanIndex < spanCount) outRect.top += spacing
    }
}
