package theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** Colours of the item editors' panels: accent is the light card behind the date picker. */
class PanelColors(val accent: Color)

val LocalPanelColors = staticCompositionLocalOf { PanelColors(accent = Color(0xFFF5F5F5)) }
