package app.cache.pagestate

import androidx.compose.ui.graphics.Color

// The preset colours the colour picker offers (moved here from RennetiaScreensKt.kt, so the
// pickers build on their own).
val colorPalette = listOf(
    Color.White,
    Color.Black,
    Color.Red,
    Color.Green,
    Color.Blue,
    Color.Yellow,
    Color.Cyan,
    Color.Magenta
)
