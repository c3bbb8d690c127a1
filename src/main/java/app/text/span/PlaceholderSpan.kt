/*
 * Takes up space in text for a placeholder that draws nothing. getSize stores the paint's font
 * metrics and sets width and height. When the caller passes line metrics, getSize copies them from
 * the paint and stretches them so the line fits the placeholder's height above the baseline.
 * getHeight reports an invalid state if it is called before getSize has run.
 */
package app.text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import app.diagnostics.AppLogger
import kotlin.math.ceil

class PlaceholderSpan : ReplacementSpan() {
    /**
     * Set to true by getSize and never reset.
     */
    @JvmField
    var laidOut = false
    @JvmField
    var width = 0
    @JvmField
    var height = 0
    /**
     * Replaced on every getSize call; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fontMetrics: Paint.FontMetricsInt

    fun getHeight(): Int {
        if (!laidOut) {
            AppLogger.reportInvalidState("PlaceholderSpan is not laid out yet.")
        }

        return height
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fmi: Paint.FontMetricsInt?
    ): Int {
        // laidOut is set first so that the getHeight calls later in this method do not report an
        // invalid state.
        laidOut = true

        val textSize = paint.textSize
        fontMetrics = paint.fontMetricsInt

        // A descent at or above the ascent means the line height is zero or negative; this is
        // reported, but measuring goes on with the same metrics.
        if (fontMetrics.descent <= fontMetrics.ascent) {
            AppLogger.reportInvalidValue("Invalid fontMetrics: line height can not be negative.")
        }

        width = ceil(0.0f).toInt()
        height = ceil(0.0f).toInt()

        fmi?.let {
            it.ascent = fontMetrics.ascent
            it.descent = fontMetrics.descent
            it.leading = fontMetrics.leading

            // The line must be at least as tall as the placeholder.
            if (it.ascent > -getHeight()) {
                it.ascent = -getHeight()
            }
            // top and bottom are widened to cover the adjusted ascent and descent: with ascent -20
            // and height 30, ascent becomes -30, so top ends at -30 or lower.
            it.top = minOf(fontMetrics.top, it.ascent)
            it.bottom = maxOf(fontMetrics.bottom, it.descent)
        }

        if (!laidOut) {
            AppLogger.reportInvalidState("PlaceholderSpan is not laid out yet.")
        }

        return width
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {

    }
}
