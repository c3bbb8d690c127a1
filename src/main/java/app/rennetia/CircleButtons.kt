package app.rennetia

import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// The round buttons of the editor's toolbar and pickers (PickerComposables): an icon button on a
// filled circle, or on nothing.

@Composable
fun CircleButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    containerColor: Color = Color.Transparent,
    content: @Composable () -> Unit
) {
    IconButton(onClick, modifier, colors = IconButtonDefaults.iconButtonColors(containerColor = containerColor)) { content() }
}

@Composable
fun PlainIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    containerColor: Color = Color.Transparent,
    content: @Composable () -> Unit
) {
    IconButton(onClick, modifier, colors = IconButtonDefaults.iconButtonColors(containerColor = containerColor)) { content() }
}
