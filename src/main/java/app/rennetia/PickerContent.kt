/*
 * Draws a stacked, 3D-style picker where each item's tilt, fade, scale and vertical shift come
 * from its fractional distance to an animated selected position. PickerColumn animates
 * state.anchorOffset and passes the result to every PickerItem. While visible, it runs
 * IndexObserverEffect, so state.expanded is true during presses and the animation lasts longer.
 * ObserveIndex reports the rounded target position each time it changes.
 */
package app.rennetia

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * The first step of distance lifts an upcoming item by ItemSpacing plus 35 px, and each later step
 * lifts it by ItemPadding plus 35 px.
 */
private val ItemSpacing = 18.dp
private val ItemPadding = 16.dp

@Composable
fun PickerItem(
    itemContent: @Composable () -> Unit,
    index: Int,
    selectedIndex: Float,
    spacingPx: Float,
    paddingPx: Float,
    modifier: Modifier = Modifier,
) {

    // Negative for items before the selection and positive after it; index 3 with selectedIndex
    // 1.4 gives 1.6.
    val dist = index - selectedIndex
    if (abs(dist) > 4f) {
        // Items more than four positions away are not composed
        return
    }

    // Rotate based on scroll distance, capped at -45 degrees
    val rotationXValue: Float
    val alphaValue: Float
    val elevation: Dp

    // History items tilt and fade over one step, so dist -0.5 gives -22.5 degrees and alpha 0.5;
    // items from 0 to 2 ahead stay flat and opaque.
    when {
        // Item is behind us (History)
        dist < 0 -> {
            rotationXValue = (dist * 45f).coerceIn(-45f, 0f)
            alphaValue = (1f + dist).coerceIn(0f, 1f)
            elevation = 12.dp
        }
        // Item is ahead of us (Future)
        dist > 2f -> {
            rotationXValue = 0f
            // dist 2.5 gives alpha 0.5; from dist 3 to 4, items are composed but fully
            // transparent.
            alphaValue = (3f - dist).coerceIn(0f, 1f)
            elevation = 8.dp
        }
        else -> {
            rotationXValue = 0f
            alphaValue = 1f
            elevation = when (dist.roundToInt()) {
                0 -> 12.dp
                1 -> 10.dp
                else -> 8.dp
            }
        }
    }


    
    // Because selectedIndex is truncated, only items past its whole part shrink, by 10 percent per
    // step: selectedIndex 1.4 leaves index 1 at full size and scales index 3 (dist 1.6) to 0.84.
    val nextItemScale =
        if (index > selectedIndex.toInt()) {
            (dist * 0.10f).coerceAtMost(1f)
        } else
            0f

    val scaleValue = 1f - nextItemScale

    val offsetY: Float
    if (dist < 0) {
        // Rotation -22.5 gives sin(22.5°) times 350, about 134 px down; the full -45 gives about
        // 247 px.
        val degrees = (-rotationXValue).toDouble()
        // History items move down as they rotate away
        offsetY = sin(Math.toRadians(degrees)).toFloat() * 350.0f
    } else {
        // Upcoming items move up: the next one by spacing, the ones after it by padding
        offsetY =
            -(((paddingPx + 35f) * (dist - 1f).coerceAtLeast(0f)) +
                    ((spacingPx + 35f) * dist.coerceAtMost(1f)))
    }

    Box(
        modifier = Modifier
            .zIndex((100 - index).toFloat())
            .graphicsLayer {
                this.rotationX = rotationXValue
                // Scaling by density keeps the rotationX perspective similar across screens.
                this.cameraDistance = 12f * density

                this.alpha = alphaValue
                this.scaleX = scaleValue
                this.scaleY = scaleValue

                this.translationY = offsetY
            },
        contentAlignment = Alignment.Center
    ) {
        itemContent()
    }
}
@Composable
fun ObserveIndex(
    state: SliderParams,
    onIndexChanged: (Int) -> Unit
) {
    // Keyed only on state, so the onIndexChanged captured at launch stays in use until state
    // itself changes.
    LaunchedEffect(state) {
        snapshotFlow {
            // Reads the target value, not the animated one; rounding plus distinctUntilChanged
            // emits once per new nearest index, so moving from 1.4 to 1.6 emits 2 a single time.
            state.anchorOffset.floatValue.roundToInt()
        }
            .distinctUntilChanged()
            .conflate()
            .collect(SuspendIndexAdapter(onIndexChanged))
    }
}
@Composable
fun PickerColumn(
    modifier: Modifier,
    state: SliderParams,
    visible: Boolean,
    itemKey: ((Int) -> Any?)?,
    contents: @Composable (Int) -> Unit,
) {
    val density = LocalDensity.current
    val spacingPx = with(density) { ItemSpacing.toPx() }
    val paddingPx = with(density) { ItemPadding.toPx() }
    val haptic = LocalHapticFeedback.current
    // Eases over 250 ms while a press holds expanded true, and otherwise moves in 10 ms.
    val anchorOffset by animateFloatAsState(
        targetValue = state.anchorOffset.floatValue,
        animationSpec = tween(
            durationMillis = if (state.expanded.value) 250 else 10,
            easing = CubicBezierEasing(0.27f, 0.09f, 0.23f, 1f)
        ),
        label = "verticalOffset"
    )

    var gestureModifier: Modifier = Modifier
    if (visible) {
        gestureModifier = gestureModifier.pointerInput(Unit) {
            awaitPointerEventScope {
                IndexObserverEffect(state.expanded)
            }
        }
    }

    Box(
        modifier = modifier.then(gestureModifier),
        contentAlignment = Alignment.Center
    ) {
        (0..<state.currentContentsSize()).forEach { i ->
            if (itemKey != null)
                // Keying ties each item's composition to its key rather than its position when
                // items are inserted or moved.
                key(itemKey(i)) {
                    PickerItem(
                        itemContent = { contents(i) },
                        index = i,
                        selectedIndex = anchorOffset,
                        spacingPx = spacingPx,
                        paddingPx = paddingPx
                    )
                }
            else {
                PickerItem(
                    itemContent = { contents(i) },
                    index = i,
                    selectedIndex = anchorOffset,
                    spacingPx = spacingPx,
                    paddingPx = paddingPx
                )
            }
        }
    }
}

/**
 * rememberSaveable is keyed by name, so a new name builds a fresh SliderParams; anchorOffset only
 * seeds maxHeight on creation, while the size lambda is replaced on every recomposition.
 */
@Composable
fun rememberPickerState(
    name: String? = null,
    anchorOffset: Int,
    contentsSize: () -> Int ): SliderParams =
    rememberSaveable(
        saver = SliderParams.Saver,
    key = name) {
        SliderParams(
            maxHeight = anchorOffset,
            contentsSize = contentsSize
        )
} .also {
    it.contentsSize.value = contentsSize
}
