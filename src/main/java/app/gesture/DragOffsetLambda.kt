/*
 * Scrolls by each drag event's change since startOffset. It ends the drag, clearing runningState
 * and calling onCancel, when the scroll takes a different amount or onStop accepts the new offset.
 */
package app.gesture

import app.util.DragEvent
import kotlin.jvm.internal.Ref

class DragOffsetLambda(
    val startOffset: Ref.FloatRef,
    val dragScope: FlingHandler,
    val scrollScope: ScrollScope,
    val onStop: (Float) -> Boolean,
) : (DragEvent) -> Unit {
    override fun invoke(captured: DragEvent) {
        val edge = captured.valueState
        val finished = captured.onCancel
        val lastCheckpoint = captured.runningState

        val currentValue = edge.value.toFloat()
        val tryDelta = currentValue - startOffset.element
        if (!FloatUtils.isNearZero(tryDelta)) {
            // E.g. startOffset 10 and value 25: if scrollBy returns 15, startOffset becomes 25; if
            // it returns 9, the drag ends with startOffset still 10.
            if (!FloatUtils.isNearZero(tryDelta - FlingHandler.scrollBy(dragScope, scrollScope, tryDelta))) {
                lastCheckpoint.value = false
                finished()
                return
            }
            startOffset.element += tryDelta
        }
        if (onStop(startOffset.element)) {
            lastCheckpoint.value = false
            finished()
        }
    }
}
