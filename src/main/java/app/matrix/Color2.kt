package app.matrix

import androidx.compose.ui.graphics.Color

/**
 * Default colours of a new widget: a black card with white text (the cover screen's dark look).
 */
object Color2 {
    val background = Color.Black
    val textPrimary = Color.White
    val textSecondary = Color.White

    // A colour's packed bits (a Color seen from Java) printed as Compose prints the Color.
    @JvmStatic
    fun format(value: Long): String = Color(value.toULong()).toString()
}
