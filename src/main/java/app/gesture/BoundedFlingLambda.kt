/*
 * Applies a drag offset by kind: kind 0 packs both offsets into one Long for a_2.a with the
 * owner's scrollableState. Any other kind moves a FloatingPanelView panel: it flips the delta by
 * viewBinder.mode and clamps the result to the screen inside its insets. It then stores the
 * position in showState and sets dragHandler.visibility to whether the panel lies within 40dp of
 * the screen centre.
 */
package app.gesture

import androidx.compose.foundation.gestures.a_2
import floatingpanel.FloatingPanelView
import floatingpanel.PanelPosition
import kotlin.math.sqrt

class BoundedFlingLambda(
    val kind: Int,
    val owner: Any,
    val offsetX: Float,
    val offsetY: Float,
) {
    suspend fun invoke(): Any {
        return if (kind == 0) {
            val state = (owner as ScrollableOwner).scrollableState
            // X's float bits go in the high 32 bits and Y's in the low 32; the mask stops a
            // negative Y from sign-extending into the high half.
            val currentOffset = ((offsetX.toRawBits().toLong()) shl 32) or (offsetY.toRawBits().toLong() and 0xffffffffL)
            a_2.a(state, currentOffset)
            Unit
        } else {
            val manager = (owner as FloatingPanelView).coordinateManager
            val showState = manager.showState
            val screenInfo = manager.dragItem ?: return Unit
            // Mode 17 negates X and mode 18 negates Y.
            val (currentDeltaX, currentDeltaY) = when (manager.viewBinder.mode) {
                17 -> -offsetX to offsetY
                18 -> offsetX to -offsetY
                else -> offsetX to offsetY
            }
            val panelPosition = showState.value as PanelPosition
            val nextX = panelPosition.x + currentDeltaX
            val nextY = panelPosition.y + currentDeltaY
            val panelSize = manager.dpToPx()
            // keep the panel inside the screen minus its insets
            val (nextPosX, nextPosY) = when (manager.viewBinder.mode) {
                // coerceIn throws if the lower bound exceeds the upper; e.g. width 1080, panelSize
                // 100 and no insets clamp nextX 1050 to 980 and -20 to 0.
                17 -> nextX.coerceIn(screenInfo.insetLeft.toFloat(), screenInfo.screenWidthPx.toFloat() - panelSize - screenInfo.insetRight) to nextY.coerceIn(screenInfo.insetTop.toFloat(), screenInfo.screenHeightPx.toFloat() - panelSize - screenInfo.insetBottom)
                18 -> nextX.coerceIn(screenInfo.insetLeft.toFloat(), screenInfo.screenWidthPx.toFloat() - panelSize - screenInfo.insetRight) to nextY.coerceIn(screenInfo.insetBottom.toFloat(), screenInfo.screenHeightPx.toFloat() - panelSize - screenInfo.insetTop)
                else -> nextX.coerceIn(screenInfo.insetLeft.toFloat(), screenInfo.screenWidthPx.toFloat() - panelSize - screenInfo.insetRight) to nextY.coerceIn(screenInfo.insetTop.toFloat(), screenInfo.screenHeightPx.toFloat() - panelSize - screenInfo.insetBottom)
            }
            // Retries until no other writer has changed showState in between; only anchor comes
            // from the latest value.
            while (true) {
                val currentValue = showState.value
                val updatedPos = PanelPosition(nextPosX, nextPosY, currentValue.anchor)
                if (showState.compareAndSet(currentValue, updatedPos)) {
                    break
                }
            }

            // hovering while the panel is within 40dp of the screen centre
            val hoverShowState = manager.dragHandler.visibility
            val centerX = screenInfo.screenWidthPx / 2.0f
            val centerY = screenInfo.screenHeightPx / 2.0f
            val dist = sqrt((nextPosX - centerX) * (nextPosX - centerX) + (nextPosY - centerY) * (nextPosY - centerY))
            // E.g. density 2.5 gives 100px, so a distance of 99px counts as hovering.
            val threshold = 40 * manager.dragHandler.context.resources.displayMetrics.density
            val isHovering = dist < threshold
            while (true) {
                val currentValue = hoverShowState.value
                if (hoverShowState.compareAndSet(currentValue, isHovering)) {
                    break
                }
            }

            Unit
        }
    }
}
