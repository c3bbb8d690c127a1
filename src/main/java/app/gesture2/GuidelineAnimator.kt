package app.gesture2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.positionChange
import kotlin.math.abs

/**
 * Tracks a multi-touch transform gesture.
 * Waits for the first pointer down, then accumulates zoom, rotation and pan until one of
 * them moves past the touch slop. From then on each event's centroid, pan, zoom and
 * rotation are passed to [onTransform], and moved pointers are consumed.
 * Calls [handler] when the pointer count drops from several to one, and [onFinish]
 * when the gesture ends.
 */
class GuidelineAnimator(
private val handler: () -> Unit,
/** Callback that receives each event's transform and applies it to item state. */
private val onTransform: GuidelineFrameUpdater,
  private val onFinish : () -> Unit

) {

    /**
     * Main loop, run until a change is consumed elsewhere or all pointers are up.
     */
    suspend operator fun AwaitPointerEventScope.invoke() {
        // The finally block makes onFinish run even if the loop throws or the coroutine is
        // cancelled.
        try {
            // Read once, before waiting for the first pointer, and used as the settle threshold
            // for the whole gesture.
            val settleThreshold = viewConfiguration.touchSlop
            // Wait for the first pointer down before tracking.
            awaitFirstDown(requireUnconsumed = false)
            var pendingScale = 1f
            var pendingRotation = 0f
            var pendingPan = Offset.Zero
            var settled = false
            var preRotationLockEnabled = false
            // Starts at 0, so the first event can never count as a drop from several pointers to
            // one.
            var prevItemCount = 0

            // The loop continues while no change has been consumed and at least one pointer is
            // still pressed.
            do {
                val layout = awaitPointerEvent(PointerEventPass.Main)

                // Check whether any change was already consumed.
                val anyItemDown = layout.changes.any { it.isConsumed }

                // Detect the pointer count dropping from more than one to one.
                val currentItemCount = layout.changes.size
                if (prevItemCount != currentItemCount) {
                    // Fires only for a drop to exactly one pointer, such as 2 to 1. Drops from 2
                    // to 0 and unchanged counts do not fire.
                    if (prevItemCount > 1 && currentItemCount == 1) {
                        handler.invoke()
                    }
                    prevItemCount = currentItemCount
                }

                // Track the gesture only while no change is consumed.
                if (!anyItemDown) {

                    val rawScale = layout.calculateCentroidSize(true)
                    val incomingScale = layout.calculateCentroidSize(false)
                    // If either span is zero, the factor is 1 instead of infinity or NaN. Example:
                    // spans of 150 and 100 give 1.5.
                    val scaleFactor = if (rawScale == 0f || incomingScale == 0f) 1f else rawScale / incomingScale
                    var rotDelta = layout.calculateRotation()
                    val centroid = layout.calculateCentroid(true)
                    // An unspecified centroid means no pointer is down, so there is no pan.
                    val panDelta = if (centroid == Offset.Unspecified) Offset.Zero
                        else centroid - layout.calculateCentroid(false)

                    if (!settled) {
                        pendingScale *= scaleFactor
                        pendingRotation += rotDelta
                        pendingPan = pendingPan + panDelta

                        // Scale and rotation motion are weighted by the previous centroid size. With
                        // no pointer down it is 0, and then scale and rotation can never settle the
                        // gesture, so only pan can.
                        val radius = layout.calculateCentroidSize(false)

                        val scaleEffect = abs(1 - pendingScale) * radius
                        // Degrees are turned into arc length at the radius. Example: 10 degrees at
                        // radius 100 is about 17.5.
                        val rotEffect = abs(3.1415927f * pendingRotation * radius / 180f)
                        val panEffect = pendingPan.getDistance()

                        // Settle once any accumulated change exceeds the threshold.
                        if (scaleEffect > settleThreshold || rotEffect > settleThreshold || panEffect > settleThreshold) {
                            preRotationLockEnabled = false
                            settled = true
                        }
                    }

                    // After settling, report each event's transform.
                    if (settled) {
                        val finalCenter = layout.calculateCentroid(true)
                        if(preRotationLockEnabled) rotDelta = 0f
                        // Events that change nothing are not reported.
                        if (rotDelta != 0f || scaleFactor != 1f || panDelta != Offset.Zero) {
                            onTransform.invoke(finalCenter, panDelta, scaleFactor, rotDelta)
                        }

                        // Consume the changes whose position moved.
                        for (item in layout.changes) {
                            val linearOffset = item.positionChange()
                            // Only changes whose position moved are consumed. Stationary pointers
                            // are left unconsumed.
                            if (linearOffset != Offset.Zero) item.consume()
                        }
                    }
                }
            } while (!anyItemDown && layout.changes.any { it.pressed })
        } finally {
            onFinish.invoke()
        }
    }
}
