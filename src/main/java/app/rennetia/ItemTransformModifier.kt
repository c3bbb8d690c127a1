package app.rennetia

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import app.gesture2.DashedLineDrawer
import app.gesture2.DeleteState
import app.gesture2.GuidelineAnimator
import app.gesture2.GuidelineFrameUpdater
import app.gesture2.GuidelineItemState
import app.gesture2.GuidelineOrientation
import app.gesture2.GuidelineSnapper

/**
 * Moves, scales and rotates an editor item with its guideline snapping (RenneTiaLambda's mode 3,
 * with the pointer handler of PointerInputTask's kind 0). The item's position is its top-left in
 * the canvas [scope].
 */
fun Modifier.itemGestures(state: GuidelineItemState, scope: BoxScope): Modifier = with(scope) { this@itemGestures.align(Alignment.TopStart) }.composed {
    val scaleState = state.scale
    // remember is read once for each stored value, in a fixed order: snapper, isSnapHorizontal,
    // offsetProvider.
    val snapper = remember { GuidelineSnapper() }

    val isSnapHorizontal = remember { mutableStateOf(false) }
    val dragState = state

    // A new DashedLineDrawer bound to the current dragState is made when dragState changes.
    // Otherwise the stored one is reused.
    val offsetProvider = remember(dragState) {
        DashedLineDrawer(
            dragState,
            0
        )
    }

    // offset, then scale on both axes and rotation from the item state
    val drawnModifier = this
        .offset { offsetProvider(this) as IntOffset }
        .graphicsLayer(
            scaleX = scaleState.floatValue, scaleY = scaleState.floatValue,
            rotationZ = dragState.rotation.floatValue,
        )

    // A new dragState or snapper restarts the pointer handler with them.
    drawnModifier.pointerInput(dragState, snapper) {
        awaitEachGesture {
            val animator = GuidelineAnimator(
                // Dropping from several pointers to one ends the rotation.
                { isSnapHorizontal.value = false },
                GuidelineFrameUpdater(dragState, snapper, isSnapHorizontal),
                {
                    // The gesture is over: the guidelines go, and an item left outside the
                    // canvas is deleted.
                    dragState.showStartLine.value = false
                    dragState.showEndLine.value = false
                    dragState.orientation.value = GuidelineOrientation.NONE
                    if (dragState.itemState.value == DeleteState.DELETE_PENDING) {
                        dragState.setItemState(DeleteState.DELETED)
                    }
                },
            )
            with(animator) { invoke() }
        }
    }
}
