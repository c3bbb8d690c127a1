package app.rennetia

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import locals.ScreenLocals

/**
 * 150 ms tween with an overshooting cubic-bezier easing.
 */
val pressSpring: TweenSpec<Float> = tween(150, 0, CubicBezierEasing(0.7f, 1.6f, 0.6f, 1.5f))

/**
 * Limits the width to 280 and applies the ratio provided by [ScreenLocals.panelRatio].
 */
@Composable
fun Modifier.constrainWidth(): Modifier =
    this.widthIn(max = 280.dp).aspectRatio(
        ScreenLocals.panelRatio.current,
    )

/**
 * Scales the element to [pressScale] driven by the interactions of [interactionSource].
 */
fun Modifier.bounceScale(
    interactionSource: MutableInteractionSource,
    pressScale: Float,
): Modifier {
    // A new scale modifier is built on each call, capturing interactionSource and pressScale.
    return this.composed {
        val pressed = interactionSource.collectIsPressedAsState()
        val scale = animateFloatAsState(if (pressed.value) pressScale else 1f, pressSpring, label = "bounce")
        Modifier.graphicsLayer { scaleX = scale.value; scaleY = scale.value }
    }
}

/**
 * Clickable with a remembered interaction source that also bounces to 0.97 on press.
 */
@Composable
fun Modifier.bounceClickable(
    indication: Indication?,
    onClick: () -> Unit,
): Modifier {
    // Stored once, so the clickable and bounceScale get the same interactionSource on every pass.
    val interactionSource = remember { MutableInteractionSource() }
    return this.clickable(interactionSource, indication, true, null, null, onClick)
        .bounceScale(interactionSource, 0.97f)
}

/**
 * Shared element modifier keyed by [key]; returns the plain modifier when either the shared
 * scope or the visibility scope is missing.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun animatedKeyed(key: String): Modifier {
    val base = Modifier
    val sharedScope = ScreenLocals.sharedScope.current
    val visibilityScope = ScreenLocals.visibilityScope.current
    if (sharedScope != null && visibilityScope != null) {
        // sharedKey is rebuilt whenever key changes, so the element never carries a key left from
        // an earlier string.
        val sharedKey = with(sharedScope) { rememberSharedContentState(key) }
        return with(sharedScope) { base.sharedElement(sharedKey, visibilityScope) }
    }
    return base
}
