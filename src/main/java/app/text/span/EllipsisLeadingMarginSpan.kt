/*
 * A leading-margin span that reserves no margin width. On the last line of a layout, if that line
 * is ellipsized, it translates the canvas right by the sum of two values computed for that line
 * from the layout and paint.
 */
package app.text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import app.common.GlobalConfig

class EllipsisLeadingMarginSpan(
) : LeadingMarginSpan {

    override fun getLeadingMargin(
        first: Boolean,
    ): Int = 0

    override fun drawLeadingMargin(
        canvas: Canvas?,
        paint: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        // Without a layout or a paint nothing can be measured, so the span draws nothing.
        if (layout == null || paint == null) return
        val line = layout.getLineForOffset(start)

        // Only the layout's final line is checked; every earlier line leaves the canvas untouched.
        if (line == layout.lineCount - 1) {
            with(GlobalConfig.textLayoutSettings) {
                val ellipsisCount = layout.getEllipsisCount(line)
                if (ellipsisCount > 0) {
                    val left = com.bumptech.glide.c.Z(layout, line, paint)
                    val right = com.bumptech.glide.c.a0(layout, line, paint) + left
                    // A total of zero means no shift, so the method returns before touching the
                    // canvas.
                    if (right == 0f) return
                    canvas!!.translate(right, 0f)
                }

            }
        }
    }
}
