package app.rennetia

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

// A size in sp that ignores the font scale, so the panel's fixed-height labels never grow.
@Composable
fun nonScaledSp(size: Int): TextUnit = (size / LocalDensity.current.fontScale).sp
