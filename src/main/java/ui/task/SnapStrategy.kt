package ui.task

import floatingpanel.FloatingButtonState
import floatingpanel.PanelPosition
import floatingpanel.ScreenInfo
import floatingpanel.ButtonSide

/**
 * Where the floating button sits for a rotation: on its side's edge, inside the insets, at
 * positionRatio of the height left free. The rotations place it alike; the insets of the current
 * rotation keep it off the cutout and the bars.
 */
enum class SnapStrategy {
    PORTRAIT,
    LANDSCAPE_90,
    LANDSCAPE_270;

    fun calculatePosition(state: FloatingButtonState, screen: ScreenInfo, buttonPx: Int): PanelPosition {
        val left = screen.insetLeft
        // The window is drawFloatingButton's strip, twice its 48 dp button and wider than
        // buttonPx: on the right its end meets the edge, so the whole button shows.
        val right = screen.screenWidthPx - screen.insetRight - (96 * screen.density).toInt()
        val x = if (state.side == ButtonSide.LEFT) left else right.coerceAtLeast(left)
        val top = screen.insetTop
        val free = (screen.screenHeightPx - screen.insetTop - screen.insetBottom - buttonPx).coerceAtLeast(0)
        val y = top + free * state.positionRatio.coerceIn(0f, 1f)
        return PanelPosition(x.toFloat(), y)
    }
}
