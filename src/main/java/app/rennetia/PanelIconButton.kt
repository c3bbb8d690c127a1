package app.rennetia

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/**
 * A square icon button of the floating panel: the modifier gives its height, the shape clips
 * both the container colour and the touch ripple.
 */
@Composable
fun PanelIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    shape: Shape,
    containerColor: Color,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .clip(shape)
            .background(containerColor, shape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}
