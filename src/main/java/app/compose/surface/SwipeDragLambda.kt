/*
 * Performs one suspend drag step. invoke copies state into a fresh lambda carrying the packed
 * offset and runs invokeSuspend once. That converts the offset into a position along the state's
 * axis, measured from its anchor, and passes it to the dragger.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.compose.surface

import app.compose.geometry.Offset
import app.compose.gestures.Orientation
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

/** Moves [state] to the dragged position along its orientation, relative to its anchor. */
class SwipeDragLambda(
    @JvmField val state: SwipeState,
    continuation: Continuation<Any?>?,
) : SuspendLambda(3, continuation), Function3<Any?, Any?, Any?, Any?> {

    // Packed offset: x in the high 32 bits, y in the low 32 bits.
    @JvmField
    var offset: Long = 0L

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val packed = (p2 as Offset).packedValue
        val continuation = p3 as Continuation<Any?>
        val lambda = SwipeDragLambda(state, continuation)
        lambda.offset = packed
        return lambda.invokeSuspend(Unit)
    }

    /**
     * Vertical states read y and ignore reverseDirection; horizontal states read x, mirrored
     * against size when reversed. Example: size 300, x 100 and anchor 50, reversed, give 300 - 100
     * - 50 = 150.
     */
    public override fun invokeSuspend(result: Any?): Any? {
        result.throwOnFailure()
        val offset = this.offset
        val state = this.state
        val position = (
            if (state.orientation == Orientation.Vertical) {
                Float.fromBits((offset and 0xffffffffL).toInt())
            } else if (state.reverseDirection) {
                state.size.floatValue() - Float.fromBits((offset shr 32).toInt())
            } else {
                Float.fromBits((offset shr 32).toInt())
            }
            ) - state.anchor.floatValue()
        state.dragger.dragTo(position)
        return Unit
    }
}
