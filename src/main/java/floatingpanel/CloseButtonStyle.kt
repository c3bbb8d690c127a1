package floatingpanel

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

// One frame of the close button's look: circle size, icon size, circle colour and icon tint.
data class CloseButtonStyle(
    val boxSize: Dp,
    val iconSize: Dp,
    val background: Color,
    val tint: Color,
)
