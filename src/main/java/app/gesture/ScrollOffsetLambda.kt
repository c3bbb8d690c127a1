/*
 * Applies offset to the owner's scrollableState by kind: 0 and 2 call updateOffset without and
 * with instantly, 1 dispatches it inside mutate at UserInput priority, and any other kind hands it
 * to a_2.a.
 */
package app.gesture

import androidx.compose.foundation.gestures.a_2
import foundation.Dispatchers

class ScrollOffsetLambda(
    val kind: Int,
    val owner: ScrollableOwner,
    val offset: Long,
) {
    suspend fun invoke(): Any {
        val state = owner.scrollableState
        return when (kind) {
            0 -> Unit.also {
                state.updateOffset(currentOffset = offset, instantly = false)
            }
            1 -> Unit.also {
                // mutate's receiver is passed as the scroll scope to OffsetStateLambda kind 0.
                state.mutate(Dispatchers.UserInput) {
                    OffsetStateLambda(0, offset, null).invoke(this)
                }
            }
            2 -> Unit.also {
                state.updateOffset(currentOffset = offset, instantly = true)
            }
            else -> a_2.a(state, offset)
        }
    }
}
