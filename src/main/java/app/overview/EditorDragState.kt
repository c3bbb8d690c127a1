/*
 * Holds the single drag shared by all grid cells. The cell that starts a drag writes its key,
 * index and pointer position here, and EditorContent reads the position to find the cell under it.
 * Positions are root coordinates, and an index of -1 with a null key means no drag is active.
 */
package app.overview

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

class EditorDragState(val gridState: LazyGridState) {
    /**
     * -1 when no drag is active.
     */
    val draggedIndex = mutableIntStateOf(-1)
    val dragOffset = mutableStateOf(Offset.Zero)
    val dragStartOffset = mutableStateOf(Offset.Zero)
    val draggedItemSize = mutableStateOf(IntSize.Zero)
    val dragPosition = mutableStateOf(Offset.Zero)
    val draggedKey = mutableStateOf<Any?>(null)
    val itemOffsetState = mutableStateOf(Offset.Zero)
    val itemSizeState = mutableStateOf(IntSize.Zero)

    val tiltAngle = mutableFloatStateOf(0f)

    // Index of the visible item under the position, else the one whose centre is nearest;
    // falls back to the dragged index
    fun getItemIndexAt(position: Offset): Int? {
        val hitIndex = draggedIndex.intValue

        var closestIndex = hitIndex
        var closestDist = Float.MAX_VALUE

        for (item in gridState.layoutInfo.visibleItemsInfo) {
            val left = getItemOffset().x + item.offset.x
            val top = getItemOffset().y + item.offset.y
            val width = item.size.width.toFloat()
            val height = item.size.height.toFloat()

            if (left <= position.x && position.x <= left + width &&
                top <= position.y && position.y <= top + height
            ) {
                return item.index
            }

            val dx = position.x - (width / 2f + left)
            val dy = position.y - (height / 2f + top)
            // Squared distance is enough to rank centres. Example: a pointer at (130, 40) misses a
            // cell at left 0, top 0, size 120, and its centre (60, 60) gives 70² + 20² = 5300.
            val dist = dx * dx + dy * dy
            if (dist < closestDist) {
                closestDist = dist
                closestIndex = item.index
            }
        }

        // With no visible items the dragged index comes back, which the collector ignores as equal
        // to from; -1 becomes null.
        return if (closestIndex >= 0) closestIndex else null
    }

    fun getItemOffset(): Offset {
        return itemOffsetState.value
    }

    fun getItemSize(): IntSize {
        return itemSizeState.value
    }
}
