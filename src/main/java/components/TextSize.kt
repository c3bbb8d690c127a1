package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

// A size in sp that ignores the font scale, so the floating button keeps its size over SystemUI.
@Composable
fun textSize(size: Int): TextUnit = (size / LocalDensity.current.fontScale).sp
