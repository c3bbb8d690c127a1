/*
 * Loops over pointer events until the gesture ends, tracking the followed pointer in state and the
 * selected one in selected. Each pass reads a Main-priority event. It stops when all pointers are
 * up, any pointer is consumed or out of bounds, a deep press occurs (which also sets cancelled),
 * or the Final pass shows consumption. When the followed pointer lifts, tracking switches to
 * another pressed pointer.
 */
package app.gesture

import android.view.MotionEvent
import app.jalronex.repository.MultiRoleHandler
import pointer.GestureScope
import pointer.ItemOffsets
import pointer.LayoutInfo
import pointer.MutatePriority
import pointer.PointerItem
import kotlin.jvm.internal.Ref

class TouchSelectionLambda(
    val cancelled: Ref.BooleanRef,
    val state: Ref.ObjectRef<PointerItem>,
    val selected: Ref.ObjectRef<PointerItem?>,
) {

    suspend fun GestureScope.invoke(): Any {
        var selectAll = false
        while (!selectAll) {
            val layoutInfo = withPriority(MutatePriority.Main) as LayoutInfo
            val visibleItems = layoutInfo.items
            val touch = visibleItems.all { ItemOffsets.isChangedToUp(it) }
            if (touch) selectAll = true
            if (visibleItems.any { it.isConsumed() || ItemOffsets.isOutOfBounds(it, node.size, touchPadding()) }) {
                selectAll = true
            }
            val currentEventRole = layoutInfo.internalEvent?.let { it.holder as MultiRoleHandler }
            val secondary = currentEventRole?.secondary as MotionEvent?
            // 2 is MotionEvent.CLASSIFICATION_DEEP_PRESS
            if (secondary?.classification == 2) {
                cancelled.element = true
                selectAll = true
            }
            val finalInfo = withPriority(MutatePriority.Final) as LayoutInfo
            if (finalInfo.items.any { it.isConsumed() }) {
                selectAll = true
            }

            // When isPointerUp is true for the followed id, another still-pressed pointer takes
            // over both refs; if there is none, the loop ends via continue.
            val isInDeadZoneNext = GestureUtils.isPointerUp(layoutInfo, state.element.id)
            if (isInDeadZoneNext) {
                val released = visibleItems.find { it.pressed }
                if (released == null) {
                    selectAll = true
                    continue
                }
                state.element = released
                selected.element = released
            } else {
                // Otherwise selected is set to this event's entry for the followed id, or null
                // when it is absent.
                val fallback = visibleItems.find { ItemOffsets.isSameId(it.id, state.element.id) }
                selected.element = fallback
            }
        }
        return Unit
    }
}
