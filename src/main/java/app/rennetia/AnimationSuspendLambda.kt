/*
 * Builds suspend lambdas that each move a float Animatable toward a target and differ only in how.
 * The options are a delayed tween, FlipTween, an eased tween, an immediate snap or the default
 * spring of animateTo. Nothing runs until a caller invokes the lambda in a coroutine scope.
 */
package app.rennetia

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

/**
 * Waits 60 ms, then animates for 300 ms, so the value reaches its target 360 ms after the lambda
 * starts.
 */
fun delayedAnimation(
    animatable: Animatable<Float, AnimationVector1D>,
    target: Float
): suspend CoroutineScope.() -> Unit = {
    animatable.animateTo(target, tween(durationMillis = 300, delayMillis = 60))
}

fun flipAnimation(
    animatable: Animatable<Float, AnimationVector1D>,
    target: Float
): suspend CoroutineScope.() -> Unit = {
    animatable.animateTo(target, FlipTween)
}

fun easedAnimation(
    target: Float,
    animatable: Animatable<Float, AnimationVector1D>
): suspend CoroutineScope.() -> Unit = {
    // A zero target leaves the animatable untouched
    if (target != 0f) {
        animatable.animateTo(target, tween(durationMillis = 400, easing = FlipEasing))
    }
}

fun snapAnimation(
    animatable: Animatable<Float, AnimationVector1D>,
    target: Float
): suspend CoroutineScope.() -> Unit = {
    animatable.snapTo(target)
}

/**
 * Has the same steps as snapAnimation: the value jumps at once and any running animation on the
 * animatable is cancelled.
 */
fun resetAnimation(
    animatable: Animatable<Float, AnimationVector1D>,
    target: Float
): suspend CoroutineScope.() -> Unit = {
    animatable.snapTo(target)
}

fun defaultAnimation(
    animatable: Animatable<Float, AnimationVector1D>,
    target: Float
): suspend CoroutineScope.() -> Unit = {
    animatable.animateTo(target)
}
