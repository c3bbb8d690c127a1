package app.spacing

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// A fixed gap in a Column.
@Composable
fun VerticalSpace(height: Dp) {
    Spacer(Modifier.height(height))
}

// A fixed gap in a Row.
@Composable
fun HorizontalSpace(width: Dp) {
    Spacer(Modifier.width(width))
}
