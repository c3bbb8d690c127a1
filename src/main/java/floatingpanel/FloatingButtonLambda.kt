/*
 * Handles a vertical drag on the floating button by moving an animated offset. It subtracts the
 * value density.J gives for delta.y from the current offset, clamps the result to 0..maxDragPx and
 * snaps there in a new coroutine.
 */
package floatingpanel

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FloatingButtonLambda(
    private val density: m3.c,
    private val dragOffset: Animatable<Float, AnimationVector1D>,
    private val maxDragPx: Float,
    private val scope: CoroutineScope,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, delta: Offset) {
        val offsetPx = density.J(delta.y)
        // Subtracting means an upward drag (negative y) raises the offset: for example, value 40
        // and offsetPx -10 give 50, which is cut to 45 if maxDragPx is 45.
        val clampedOffset = (dragOffset.value - offsetPx).coerceIn(0f..maxDragPx)
        scope.launch {
            // snapTo suspends, so it has to run in a launched coroutine rather than directly in
            // this callback.
            dragOffset.snapTo(clampedOffset)
        }
    }
}
