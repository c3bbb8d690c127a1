package app.rennetia

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

/** The press bounce of [bounceScale]: scales to [pressScale] while pressed, back to 1 on release. */
class BounceScaleModifier(
    private val interactionSource: MutableInteractionSource,
    private val pressScale: Float,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val pressed by interactionSource.collectIsPressedAsState()
        val scale by animateFloatAsState(if (pressed) pressScale else 1.0f, pressSpring, label = "bounce")
        return modifier.graphicsLayer {
            scaleX = scale
            scaleY = scale
        }
    }
}
