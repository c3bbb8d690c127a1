/*
 * Snapshot of screen pixel size, rotation, per-edge insets and density.
 */
package floatingpanel

data class ScreenInfo(
    val screenWidthPx: Int,
    val screenHeightPx: Int,
    val displayRotation: Orientation,
    val insetLeft: Int,
    val insetRight: Int,
    val insetTop: Int,
    val insetBottom: Int,
    val density: Float
)
