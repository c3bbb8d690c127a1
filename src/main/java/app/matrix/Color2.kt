package app.matrix

import androidx.compose.ui.graphics.Color

/**
 * Default colours of a new widget: a black card with white text (the cover screen's dark look).
 */
object Color2 {
    val background = Color.Black
    val textPrimary = Color.White
    val textSecondary = Color.White
}
