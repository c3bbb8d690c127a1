/*
 * Draws a surface Box. Its background comes from the palette surface, tinted by elevation, or from
 * the given color, and a shadow is added only when radius is positive. The content is clipped to
 * the shape and marked as one accessibility traversal group.
 */
package app.compose.surface

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.ln

@Composable
fun FloatingContentLambda(
    modifier: Modifier,
    shape: Shape,
    color: Color,
    elevation: Dp,
    radius: Dp,
    content: @Composable () -> Unit,
) {
    val palette = LocalPalette.current
    val tintEnabled = LocalTonalTintEnabled.current
    var background = palette.surface
    // The tint applies only when the requested color equals the palette surface and tinting is
    // enabled. Any other color is used as it is.
    if (color == background && tintEnabled) {
        // Blend the tint over the surface color, stronger at higher elevation.
        if (elevation != 0.dp) {
            // Alpha grows with the log of elevation. For example, 1.dp gives (ln 2·4.5+2)/100 ≈
            // 0.051 and 3.dp gives (ln 4·4.5+2)/100 ≈ 0.082, while 0.dp leaves the surface
            // untinted.
            val alpha = (ln(elevation.value + 1) * 4.5f + 2.0f) / 100.0f
            background = palette.surfaceTint.copy(alpha = alpha).compositeOver(background)
        }
    } else {
        background = color
    }
    val shadowPx = with(LocalDensity.current) { radius.toPx() }
    val shadow = if (shadowPx > 0f) {
        // With clip false here, the shadow can draw outside the bounds. Clipping of the content
        // happens later, through clip(shape).
        Modifier.graphicsLayer(shadowElevation = shadowPx, shape = shape, clip = false)
    } else {
        Modifier
    }
    Box(
        modifier = modifier
            .then(shadow)
            .then(Modifier)
            .background(background, shape)
            .clip(shape)
            .semantics(mergeDescendants = false) { isTraversalGroup = true }
            .pointerInput(Unit) {},
        propagateMinConstraints = true,
    ) { content() }
}
