package app.gesture2

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import app.model.ItemAlign
import app.model.ItemTransform
import kotlinx.coroutines.flow.Flow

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
    val position = mutableStateOf(Offset(Float.fromBits((initialPosition shr 32).toInt()), Float.fromBits(initialPosition.toInt())))
    val scale = mutableFloatStateOf(initialScale)
    val rotation = mutableFloatStateOf(initialRotation)
    @JvmField
    val size = mutableStateOf(IntSize(0, 0))
    @JvmField
    val containerSize = mutableStateOf(IntSize((initialContainerSize shr 32).toInt(), initialContainerSize.toInt()))
    // ── Guideline state ──
    val showStartLine = mutableStateOf(false)
    val showEndLine = mutableStateOf(false)
    val orientation = mutableStateOf(GuidelineOrientation.NONE)

    // ── Delete state ──
    val itemState = mutableStateOf(DeleteState.NONE)
    var onDelete: (() -> Unit)? = null

    /**
     * Updates the item's [DeleteState]. When the state transitions
     * to [DeleteState.DELETED], invokes the registered [onDelete] callback.
     */
    fun setItemState(value: DeleteState) {
        // The previous state is read before the write, so onDelete fires only on the transition
        // into DELETED, not when DELETED is set again.
        val previous = itemState.value
        itemState.value = value
        if (previous != DeleteState.DELETED && value == DeleteState.DELETED) {
            onDelete?.invoke()
        }
    }

    // ── Placement in the container (the position is the item's top-left) ──
    var itemSize: IntSize
        get() = size.value
        set(value) { size.value = value }

    /** Each change of position, scale or rotation, as the item's transform. */
    val transformUpdates: Flow<ItemTransform>
        get() = snapshotFlow { ItemTransform(position.value.x, position.value.y, scale.floatValue, rotation.floatValue) }

    /** Pulls the item back inside the container once both are measured. */
    fun clampToBounds() {
        val container = containerSize.value
        val item = size.value
        if (container.width <= 0 || item.width <= 0) return
        position.value = Offset(
            position.value.x.coerceIn(0f, (container.width - item.width).coerceAtLeast(0).toFloat()),
            position.value.y.coerceIn(0f, (container.height - item.height).coerceAtLeast(0).toFloat()),
        )
    }

    /**
     * Aligns the item horizontally by [align] (as ContentAligner's stage 1 does): its scaled box
     * meets the container's start or end, or it is centred; y is kept, and a null align or an
     * unmeasured item leaves the position as it is.
     */
    fun applyAlign(align: ItemAlign?) {
        if (size.value == IntSize.Zero || align == null) return
        val width = size.value.width
        val x = when (align) {
            ItemAlign.START -> (scale.floatValue - 1f) * (width * 0.5f)
            ItemAlign.CENTER -> (containerSize.value.width - width) * 0.5f
            ItemAlign.END -> containerSize.value.width - (scale.floatValue + 1f) * (width * 0.5f)
        }
        position.value = position.value.copy(x = x)
    }

    // ── Convenience accessors ──
    fun getSize() = this.size.value.let { (it.width.toLong() shl 32) or (it.height.toLong() and 0xffffffffL) }
    /**
     * Sizes pack width into the upper 32 bits and height into the lower 32 bits as ints. Position
     * packs the bit patterns of x (upper) and y (lower) as Floats.
     */
    fun getContainerSize() = this.containerSize.value.let { (it.width.toLong() shl 32) or (it.height.toLong() and 0xffffffffL) }
    fun getPosition() = this.position.value.let { (it.x.toRawBits().toLong() shl 32) or (it.y.toRawBits().toLong() and 0xffffffffL) }
    fun setPosition(value: Long) {
        this.position.value = Offset(Float.fromBits((value shr 32).toInt()), Float.fromBits(value.toInt()))
    }
}
