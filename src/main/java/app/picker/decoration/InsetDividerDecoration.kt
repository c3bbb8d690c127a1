/*
 * Draws one divider on the given edges, inset by the list's left and right padding, or with no
 * inset when neither padding is positive.
 */
package app.picker.decoration

import android.content.Context
import android.graphics.Canvas
import androidx.core.graphics.Insets
import androidx.recyclerview.widget.RecyclerView
import dividers.DividerDrawable

class InsetDividerDecoration(context: Context, edges: Int) : RecyclerView.ItemDecoration() {
    val divider = DividerDrawable(context, 0).apply { setEdges(edges) }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.paddingRight
        if (left <= 0 && right <= 0) divider.draw(c, Insets.NONE)
        else divider.draw(c, Insets.of(left, 0, right, 0))
    }
}
