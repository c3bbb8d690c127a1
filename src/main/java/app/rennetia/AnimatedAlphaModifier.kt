/*
 * Fades a composable to pressedAlpha while it is pressed and back to fully opaque on release or
 * cancel. Press interactions drive an Animatable, and a graphics layer reads its value.
 */
package app.rennetia

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer

fun Modifier.AnimatedAlphaModifier(
    interactionSource: InteractionSource,
    pressedAlpha: Float
): Modifier = composed {
    val alphaState = remember { Animatable(1f) }
    // Keyed only on the interaction source, so a new source restarts collection but a changed
    // pressedAlpha alone does not.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> alphaState.animateTo(pressedAlpha)
                is PressInteraction.Release,
                is PressInteraction.Cancel -> alphaState.animateTo(1f)
            }
        }
    }
    graphicsLayer {
        // Reading the value inside the layer block updates alpha at draw time without recomposing.
        alpha = alphaState.value
    }
}
