/*
 * Renders one grid cell for a page and wires its gestures into the shared EditorDragState. A long
 * press then drag, allowed only in reorder mode and while the grid is not scrolling, records the
 * page's key, index and root pointer position. Each drag step advances that position, and ending
 * or cancelling clears the key and index. The cell scales up while dragged and wobbles with the
 * shared phase while reordering. It can be clicked to open the editor only outside reorder mode.
 */
package app.overview

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.zIndex
import app.model.WidgetConfigs
import app.model.WidgetConfig
import app.rennetia.bounceScale
import kotlin.math.sin
import locals.ScreenLocals

class GridItemContent(
    val items: List<WidgetConfig>,
    val gridState: EditorDragState,
    val pagesFlow: WidgetConfigs,
    val isReordering: Boolean,
    val wobblePhase: Animatable<Float, *>,
    val onItemClick: (WidgetConfig) -> Unit,
    val onButtonClick: (WidgetConfig) -> Unit,
    val gridStateHolder: LazyGridState
) {
    @Composable
    fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        val page = items[index]

        // Compared by page id, so the flag follows the page even after moves change its index.
        val isDragging = gridState.draggedKey.value != null && gridState.draggedKey.value == page.id

        val interactionSource = remember { MutableInteractionSource() }
        // Null for a page with no original, which makes PageItem show the remove button.
        val originPage = pagesFlow.firstOrNull { it.id == page.id }
        // pointerInput below is keyed only on page.id, so its gesture lambdas persist across
        // recompositions. These holders let them read the current index and mode instead of the
        // values from when listening began.
        val currentIndex by rememberUpdatedState(index)
        val currentReordering by rememberUpdatedState(isReordering)

        // Grows the dragged cell to 1.08 over 150 ms, and shrinks it back when released.
        val dragScale by animateFloatAsState(
            targetValue = if (isDragging) 1.08f else 1.0f,
            animationSpec = tween(durationMillis = 150),
            label = "drag_scale"
        )

        var itemPosition by remember { mutableStateOf(Offset.Zero) }
        var itemSize by remember { mutableStateOf(IntSize.Zero) }
        val haptic = LocalHapticFeedback.current

        // Neighbouring items wobble in opposite phase
        val wobbleRotation = if (isReordering && !isDragging) {
            // Example: at phase π/2 an even cell turns sin(π/2)·1.8 = 1.8 degrees and an odd one
            // sin(3π/2)·1.8 = −1.8 degrees.
            val phaseOffset = if (index % 2 == 0) 0f else Math.PI.toFloat()
            sin(wobblePhase.value + phaseOffset) * 1.8f
        } else 0f

        val pageAspectRatio = ScreenLocals.panelRatio.current

        Box(
            modifier = with(scope) {
                Modifier
                    .aspectRatio(pageAspectRatio)
                    .onGloballyPositioned { coordinates ->
                        itemPosition = coordinates.positionInRoot()
                        // The stored root position is added to the local touch offset at drag
                        // start, so dragPosition uses root coordinates like getItemIndexAt.
                        itemSize = coordinates.size
                    }
                    .pointerInput(page.id) {
                        // Ending and cancelling both reset the key and index, which stops
                        // EditorContent from emitting further moves.
                        detectDragGesturesAfterLongPress(
                            onDragStart = { offset: Offset ->
                                if (currentReordering && !gridStateHolder.isScrollInProgress) {
                                    // Rejecting a long press during a fling keeps a scroll from
                                    // turning into a drag.
                                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                    gridState.draggedKey.value = page.id
                                    gridState.draggedIndex.intValue = currentIndex
                                    gridState.dragStartOffset.value = itemPosition
                                    gridState.draggedItemSize.value = itemSize
                                    gridState.dragPosition.value = itemPosition + offset
                                    gridState.dragOffset.value = Offset.Zero
                                }
                            },
                            onDrag = { change, dragAmount: Offset ->
                                if (gridState.draggedKey.value == page.id) {
                                    // Only the cell that owns the drag consumes the change and
                                    // moves dragOffset and dragPosition. A long press started
                                    // outside reorder mode leaves the key null and changes
                                    // nothing.
                                    change.consume()
                                    gridState.dragOffset.value += dragAmount
                                    gridState.dragPosition.value += dragAmount
                                }
                            },
                            onDragEnd = {
                                gridState.draggedKey.value = null
                                gridState.draggedIndex.intValue = -1
                            },
                            onDragCancel = {
                                gridState.draggedKey.value = null
                                gridState.draggedIndex.intValue = -1
                            }
                        )
                    }
                    // The dragged item is not animated into place while it follows the pointer
                    .animateItem(placementSpec = if (isDragging) null else reorderAnimationSpec)
                    .zIndex(0f)
                    .graphicsLayer {
                        this.rotationZ = wobbleRotation
                        this.scaleX = dragScale
                        this.scaleY = dragScale
                    }
            }.then(
                if (!isReordering) {
                    // The same interaction source is passed to bounceScale and clickable, so both
                    // see the same presses.
                    Modifier
                        .bounceScale(interactionSource, 0.97f)
                        .clip(MaterialTheme.shapes.medium)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = LocalIndication.current
                        ) { onItemClick(page) }
                } else {
                    Modifier.clip(MaterialTheme.shapes.medium)
                }
            )
        ) {
            // The button lambda receives the original page when one exists, else the page itself.
            PageItem(
                original = originPage,
                page = page,
                isReordering = isReordering,
                onClick = { onButtonClick(originPage ?: page) }
            )
        }
    }
}
