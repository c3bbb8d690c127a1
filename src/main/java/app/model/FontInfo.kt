/*
 * Holds two strings and a Compose FontFamily as a plain value.
 */
package app.model

import androidx.compose.ui.text.font.FontFamily

data class FontInfo (
    val name: String,
    val displayName:String,
    val fontFamily: FontFamily,
)
