package display

import androidx.compose.runtime.staticCompositionLocalOf

/** Padding in dp around an item's preview in the item editors; none unless a screen sets one. */
val LocalPreviewPadding = staticCompositionLocalOf { 0 }
