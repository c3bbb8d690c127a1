package app.gesture2

import e1.b_2
import e1.k1_2
import m3.l_2

/**
 * All mutable state of an item that can be moved, scaled and rotated.
 */
class GuidelineItemState(
    initialScale: Float,
    initialRotation: Float,
    initialPosition: Long,
    initialContainerSize: Long
) {
    // ── Transform state ──
    @JvmField
    val position = b_2.i(w1.d_2(initialPosition))
    val scale = k1_2(initialScale)
    val rotation = k1_2(initialRotation)
    @JvmField
    val size = b_2.i(l_2(0L))
    @JvmField
    val containerSize = b_2.i(l_2(initialContainerSize))
    // ── Guideline state ──
    val showStartLine = b_2.i(false)
    val showEndLine = b_2.i(false)
    val orientation = b_2.i(GuidelineOrientation.NONE)

    // ── Delete state ──
    val itemState = b_2.i(DeleteState.NONE)
    var onDelete: (() -> Unit)? = null

    /**
     * Updates the item's [DeleteState]. When the state transitions
     * to [DeleteState.DELETED], invokes the registered [onDelete] callback.
     */
    fun setItemState(value: DeleteState) {
        // The previous state is read before the write, so onDelete fires only on the transition
        // into DELETED, not when DELETED is set again.
        val previous = itemState.value as DeleteState
        itemState.value = value
        if (previous != DeleteState.DELETED && value == DeleteState.DELETED) {
            onDelete?.invoke()
        }
    }

    // ── Convenience accessors ──
    fun getSize() = (this.size.value as l_2).a
    /**
     * Sizes pack width into the upper 32 bits and height into the lower 32 bits as ints. Position
     * packs the bit patterns of x (upper) and y (lower) as Floats.
     */
    fun getContainerSize() = (this.containerSize.value as l_2).a
    fun getPosition() = (this.position.value as w1.d_2).a
    fun setPosition(value: Long) {
        this.position.value = w1.d_2(value)
    }
}
