/*
 * Kind 0 dispatches offset as a scroll on the scope's scrollableState; any other kind writes
 * offset, wrapped in StateValue, into the MutableState target.
 */
package app.gesture

import geometry.StateValue
import runtime.MutableState

class OffsetStateLambda(
    val kind: Int,
    val offset: Long,
    val target: Any?,
) {
    suspend operator fun invoke(scope: Any?): Any {
        return if (kind == 0) {
            val sc = scope as ScrollScope
            val state = sc.scrollableState
            state.dispatchScroll(state.currentOffset, offset, 1)
            Unit
        } else {
            val state = target as MutableState<Any?>
            // Clearing first means the write always follows a null value, even when the new
            // StateValue equals the old one.
            if (state.value != null) {
                state.value = null
            }
            state.value = StateValue(offset)
            Unit
        }
    }
}
