/*
 * Computes where a dropdown popup is placed next to its anchor, in one of two styles. SIMPLE
 * centers the popup horizontally and prefers to put it above the anchor. INTELLIGENT aligns it to
 * the anchor's start edge and tries a fixed list of vertical spots. The dp offsets are first
 * turned into pixels with the density, and each result is reported to the callback as a rectangle
 * before the offset is returned.
 */
package app.rennetia

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import kotlin.math.max
import kotlin.math.roundToInt

data class RenneTiaDropdownMenuPositionProvider(
    val contentOffset: DpOffset,
    val density: Density,
    val style: DropdownStyle,
    val onPositionCalculated: (IntRect, IntRect) -> Unit
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        val offsetXPx = with(density) { contentOffset.x.toPx() }
        val offsetYPx = with(density) { contentOffset.y.toPx() }

        val x = when (style) {
            DropdownStyle.SIMPLE -> {
                // Centers the popup on the anchor, then clamps it into the window. For example, an
                // anchor spanning 100..300 with a 150 px popup and no offset gives 200 - 75 = 125.
                val anchorCenterX = (anchorBounds.left + anchorBounds.right) / 2f
                (anchorCenterX - popupContentSize.width / 2f + offsetXPx)
                    .coerceIn(0f, (windowSize.width - popupContentSize.width).toFloat())
                    .roundToInt()
            }

            DropdownStyle.INTELLIGENT -> {
                val startX = anchorBounds.left + offsetXPx.roundToInt()
                val endX = anchorBounds.right - offsetXPx.roundToInt() - popupContentSize.width
                val maxX = windowSize.width - popupContentSize.width
                // In left-to-right layouts the popup's left edge follows the anchor's left edge
                // plus the offset. In right-to-left layouts the popup's right edge sits at the
                // anchor's right edge minus the offset.
                if (layoutDirection == LayoutDirection.Ltr) {
                    startX.coerceIn(0, maxX)
                } else {
                    endX.coerceIn(0, maxX)
                }
            }
        }

        val y = when (style) {
            DropdownStyle.SIMPLE -> {
                val yAbove = anchorBounds.top - popupContentSize.height - offsetYPx
                val yBelow = anchorBounds.bottom + offsetYPx

                // The spot above the anchor is used whenever its top is not negative. Otherwise
                // the popup goes under the anchor, never above 0.
                if (yAbove >= 0) {
                    yAbove
                } else {
                    max(yBelow, 0f)
                }.roundToInt()
            }

            DropdownStyle.INTELLIGENT -> {
                val alignedTop = anchorBounds.top + offsetYPx.roundToInt()
                val below = anchorBounds.bottom + offsetYPx.roundToInt()
                val above = anchorBounds.top - offsetYPx.roundToInt() - popupContentSize.height
                val clampedBelow = max(below, 0)
                val center = anchorBounds.top - popupContentSize.height / 2
                val clampedCenter = windowSize.height - popupContentSize.height

                // The first candidate that keeps the popup inside the window wins
                val candidates = listOf(alignedTop, above, clampedBelow, center, clampedCenter)
                // Example: window height 1000, popup height 300, anchor top 800 and bottom 850, no
                // offset. The aligned top of 800 would end at 1100 and fails, while the spot above
                // gives 500, which fits and wins.
                candidates.firstOrNull { it >= 0 && it + popupContentSize.height <= windowSize.height } ?: above
            }
        }

        val popupRect = IntRect(
            left = x,
            top = y,
            right = x + popupContentSize.width,
            bottom = y + popupContentSize.height
        )
        onPositionCalculated(anchorBounds, popupRect)

        return IntOffset(x, y)
    }
}
