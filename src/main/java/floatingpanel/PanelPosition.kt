package floatingpanel

import android.view.Gravity

// The floating button's window position in pixels, from the corner that gravity names.
data class PanelPosition(
    val x: Float = 0f,
    val y: Float = 0f,
    val gravity: Int = Gravity.TOP or Gravity.START,
)
