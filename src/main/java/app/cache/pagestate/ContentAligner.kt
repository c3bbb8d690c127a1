package app.cache.pagestate

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import app.gesture2.GuidelineItemState
import app.model.EditConfig
import app.model.ItemAlign

/**
 * Centers an item in its container or aligns it horizontally by its [ItemAlign].
 */
internal class ContentAligner(
    private val stage: Int,
    private val placeable: GuidelineItemState,
    private val loadState: MutableState<EditConfig>
) {
    /**
     * Stage 0 centers the item; any other stage aligns it by its [ItemAlign].
     */
    fun run() {
        if (stage == 0) alignCenter() else alignByItemAlign()
    }

    /**
     * Centers the scaled item in its container unless the config already has a position.
     */
    private fun alignCenter() {
        // If size is 0, nothing to center yet
        if (placeable.size == IntSize.Zero) return

        // An item with a stored position keeps it
        if (loadState.value.position != null) return

        // Container 1000 wide, item 200 wide at scale 1.5: scale pivots on the item centre, so x = 400.
        val scaledWidth = placeable.size.width.toFloat()
        val scaledHeight = placeable.size.height.toFloat()

        val targetX = (placeable.containerSize.width - scaledWidth) * 0.5f
        val targetY = (placeable.containerSize.height - scaledHeight) * 0.5f

        placeable.position = Offset(targetX, targetY)
    }

    private fun alignByItemAlign() {
        if (placeable.size == IntSize.Zero) return
        // Without an itemAlign the position is left as it is. Only x changes below; y is kept.
        val state = loadState.value.itemAlign ?: return
        val scaleFactor = placeable.scale
        val currentPos = placeable.position

        when (state) {
            ItemAlign.START -> {
                // With scale 1.5 and width 200, x = 0.5 * 100 = 50. At scale 1, x = 0.
                val centerXTarget = 0f + (scaleFactor - 1f) * (placeable.size.width * 0.5f)
                placeable.position = currentPos.copy(x = centerXTarget)
            }

            ItemAlign.CENTER -> {
                // Scale is not used here. Container 1000 and width 200 give x = 400.
                val deltaX = (placeable.containerSize.width - placeable.size.width) * 0.5f
                placeable.position = currentPos.copy(x = deltaX)
            }

            ItemAlign.END -> {
                // Container 1000, width 200, scale 1.5: x = 1000 - 2.5 * 100 = 750.
                val currentCenterXCanvas =
                    placeable.containerSize.width - ((scaleFactor + 1f) * (placeable.size.width * 0.5f))

                placeable.position = currentPos.copy(x = currentCenterXCanvas)
            }
        }
    }
}
