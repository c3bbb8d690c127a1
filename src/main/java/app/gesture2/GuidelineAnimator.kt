package app.gesture2

import app.rennetia.CallbackThunk
import app.rennetia.StateToggler
import app.gesture.a3_2
import app.gesture.awaitFirstDown
import i2.i0_2
import i2.n_2
import i2.t_2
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
private val handler: StateToggler,
/** Callback that receives each event's transform and applies it to item state. */
private val onTransform: GuidelineFrameUpdater,
  private val onFinish : CallbackThunk

) {

    /**
     * Main loop, run until a change is consumed elsewhere or all pointers are up.
     */
    suspend operator fun i0_2.invoke() {
        // The finally block makes onFinish run even if the loop throws or the coroutine is
        // cancelled.
        try {
            // Read once, before waiting for the first pointer, and used as the settle threshold
            // for the whole gesture.
            val settleThreshold = d().f()
            // Wait for the first pointer down before tracking.
            awaitFirstDown(requireUnconsumed = false)
            var pendingScale = 1f
            var pendingRotation = 0f
            var pendingPan = 0L
            var settled = false
            var preRotationLockEnabled = false
            // Starts at 0, so the first event can never count as a drop from several pointers to
            // one.
            var prevItemCount = 0

            // The loop continues while no change has been consumed and at least one pointer is
            // still pressed.
            do {
                val layout = a(n_2.Main)

                // Check whether any change was already consumed.
                val anyItemDown = layout.a.any { it.b() }

                // Detect the pointer count dropping from more than one to one.
                val currentItemCount = layout.a.size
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

                    val rawScale = a3_2.c(layout, true)
                    val incomingScale = a3_2.c(layout,false)
                    // If either span is zero, the factor is 1 instead of infinity or NaN. Example:
                    // spans of 150 and 100 give 1.5.
                    val scaleFactor = if (rawScale == 0f || incomingScale == 0f) 1f else rawScale / incomingScale
                    var rotDelta = a3_2.d(layout)
                    val panFingerCount = a3_2.b(layout, true)
                    // 9205357640488583168L is the packed unspecified offset.
                    val panDelta = if (w1.d_2.c(panFingerCount, 9205357640488583168L)) 0L
                        else w1.d_2.e(panFingerCount, a3_2.b(layout, false))

                    if (!settled) {
                        pendingScale *= scaleFactor
                        pendingRotation += rotDelta
                        pendingPan = w1.d_2.f(pendingPan, panDelta)

                        // Scale and rotation motion are weighted by the previous centroid's distance.
                        val pivotFingerCount = a3_2.b(layout, false)
                        // With a radius of 0, scale and rotation can never settle the gesture, so
                        // only pan can.
                        val radius = if ((pivotFingerCount and 0x7fffffff7fffffffL) == 9205357640488583168L) 0f
                        else w1.d_2.d(pivotFingerCount)

                        val scaleEffect = abs(1 - pendingScale) * radius
                        // Degrees are turned into arc length at the radius. Example: 10 degrees at
                        // radius 100 is about 17.5.
                        val rotEffect = abs(3.1415927f * pendingRotation * radius / 180f)
                        val panEffect = w1.d_2.d(pendingPan)

                        // Settle once any accumulated change exceeds the threshold.
                        if (scaleEffect > settleThreshold || rotEffect > settleThreshold || panEffect > settleThreshold) {
                            preRotationLockEnabled = false
                            settled = true
                        }
                    }

                    // After settling, report each event's transform.
                    if (settled) {
                        val finalCenter = a3_2.b(layout, true)
                        if(preRotationLockEnabled) rotDelta = 0f
                        // Events that change nothing are not reported.
                        if (rotDelta != 0f || scaleFactor != 1f || !w1.d_2.c(panDelta, 0L)) {
                            onTransform.invoke(w1.d_2(finalCenter), w1.d_2(panDelta), scaleFactor, rotDelta)
                        }

                        // Consume the changes whose position moved.
                        for (item in layout.a) {
                            val linearOffset = t_2.f(item, false)
                            // Only changes whose position moved are consumed. Stationary pointers
                            // are left unconsumed.
                            if (!w1.d_2.c(linearOffset, 0L)) item.a()
                        }
                    }
                }
            } while (!anyItemDown && layout.a.any { it.d })
        } finally {
            onFinish.invoke()
        }
    }
}
