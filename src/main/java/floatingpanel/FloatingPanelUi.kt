/*
 * Draws the floating UI pieces in Compose. The launcher button is pinned to one side, scales in
 * once and rounds its corners while launchAnimationState is set. The panel host collects the view
 * model's state inside AppTheme and leaves the content to PanelContentProvider. The close button
 * animates its size and colors between two styles. Taps on the launcher are reported only as
 * onOpenPanel(true).
 */
package floatingpanel

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import components.pressScale
import components.textSize
import app.theme.AppTheme

@Composable
fun drawFloatingButton(
    modifier: Modifier,
    state: FloatingPanelState,
    onOpenPanel: (Boolean) -> Unit,
    size: Dp,
) {
    // LEFT pins the button to the start edge of the double-width box and RIGHT to the end, so the
    // spare width lies on the opposite side.
    val sideAlignment = when (state.buttonSide) {
        ButtonSide.LEFT -> Alignment.CenterStart
        ButtonSide.RIGHT -> Alignment.CenterEnd
    }

    // The outer box is twice the button size wide and 10dp taller; for example, a size of 48dp
    // gives a box 96dp wide and 58dp high.
    Box(
        modifier = modifier.height(10.dp + size).width(size * 2),
        contentAlignment = sideAlignment,
    ) {
        // Starts false so the first frame draws at scale 0, and because it is remembered,
        // recompositions don't replay the entrance.
        var animationTriggered by remember { mutableStateOf(false) }
        val launchAnimationState = state.launchAnimationState

        // Plays the entrance scale animation once
        LaunchedEffect(Unit) {
            // Flipping the flag after the first composition gives animateFloatAsState a change
            // from 0 to 1 to animate, instead of starting at 1.
            animationTriggered = true
        }

        // A medium-bouncy spring can overshoot past 1 before it settles, which gives the button a
        // pop-in.
        val scaleAnimState = animateFloatAsState(
            targetValue = if (animationTriggered) 1f else 0f,
            animationSpec = spring(
                dampingRatio = Spring.DampingRatioMediumBouncy,
                stiffness = Spring.StiffnessMediumLow
            ),
            label = "scaleAnimation"
        )

        val initialCorner = 12.dp
        val finalCorner = 28.dp

        // The corner radius eases from 12dp to 28dp over 300ms when launchAnimationState turns
        // true, and back again when it turns false.
        val shapeAniState = animateDpAsState(
            targetValue = if (launchAnimationState) finalCorner else initialCorner,
            animationSpec = tween(durationMillis = 300),
            label = "radiusAni",
        )

        // Remembered so the brush isn't rebuilt on each recomposition; the first and last stops
        // are equal, so the sweep closes without a seam.
        val gradientBrush = remember {
            Brush.sweepGradient(
                listOf(
                    Color(0xFF496BFF),
                    Color(0xFF4472FF),
                    Color(0xFF2CCBF4),
                    Color(0xFF1CC5F8),
                    Color(0xFF496BFF),
                )
            )
        }
        // pressScale and clickable share this source, so a single press drives both the 0.97
        // shrink and the indication.
        val interactionSource = remember { MutableInteractionSource() }
        val widgetBarIndication = LocalIndication.current

        val buttonScale = scaleAnimState.value
        // Order matters here: scale comes first so the entrance animation shrinks everything after
        // it, and clip and border use the same animated radius so the outline follows the clipped
        // shape.
        Box(
            modifier = Modifier
                .height(size)
                .sizeIn(minWidth = size)
                .scale(buttonScale, buttonScale)
                .pressScale(interactionSource, 0.97f)
                .clip(RoundedCornerShape(shapeAniState.value))
                .border(
                    width = 2.dp,
                    brush = gradientBrush,
                    shape = RoundedCornerShape(shapeAniState.value)
                )
                .background(Color.Black.copy(alpha = 0.6f))
                .clickable(
                    interactionSource = interactionSource,
                    indication = widgetBarIndication,
                    enabled = true,
                    onClick = { onOpenPanel(true) },
                ),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier.padding(horizontal = 8.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    content = {
                        Text(
                            text = "#",
                            color = Color.White,
                            fontSize = textSize(14),
                            lineHeight = textSize(14)
                        )
                        AnimatedVisibility(visible = launchAnimationState) { }
                    }
                )
            }
        }
    }
}

@Composable
fun drawPanel(
    modifier: Modifier = Modifier,
    viewModel: FloatingButtonViewModel,
    windowWidthPx: Float,
) {
    // collectAsState keeps subscribing for as long as drawPanel stays composed; the State itself
    // is passed on, not its value, so the reads happen inside PanelContentProvider.
    val state = viewModel.state.collectAsState()
    AppTheme {
        PanelContentProvider(viewModel, windowWidthPx, state)
    }
}

@Composable
fun drawCloseButton(inactiveSize: Dp, activeSize: Dp, isActive: Boolean) {
    // This picks target values only; the animate-as-state calls below ease from what is on screen
    // toward them, so toggling isActive mid-animation turns it back smoothly.
    val target = if (isActive) {
        CloseButtonStyle(activeSize, 30.dp, Color.Red, Color.White)
    } else {
        CloseButtonStyle(inactiveSize, 25.dp, Color.White, Color.Black)
    }
    val boxSize by animateDpAsState(targetValue = target.boxSize)
    val bgColor by animateColorAsState(targetValue = target.background)
    val iconTint by animateColorAsState(targetValue = target.tint)
    val iconSize by animateDpAsState(targetValue = target.iconSize)
    // Puts the four animated values back into one style object, which the nested boxes and icon
    // read.
    val style by rememberUpdatedState(CloseButtonStyle(boxSize, iconSize, bgColor, iconTint))

    // A fixed 52dp transparent container keeps the layout footprint constant while the inner
    // circle grows and shrinks.
    Box(
        modifier = Modifier
            .size(52.dp)
            .background(Color.Transparent, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(style.boxSize)
                .background(style.background, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "Close",
                modifier = Modifier.size(style.iconSize),
                tint = style.tint,
            )
        }
    }
}
