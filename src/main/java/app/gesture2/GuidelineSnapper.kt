package app.gesture2

import kotlin.math.abs

/**
 * Handles guideline detection and snapping during drag/rotate operations.
 * When an item's center approaches the container center, it snaps to align
 * and emits callbacks for visual guideline display.
 * Also holds the state used to snap rotation to multiples of 90 degrees.
 */
class GuidelineSnapper {

    // Drag accumulated while snapped on the X and Y axis
    var xOffset = 0f
    var xSnapped = false
    var yOffset = 0f
    var ySnapped = false

    // Rotation accumulated while snapped to a right angle
    var angleOffset = 0f
    var angleSnapped = false

    /**
     * Snaps a position to a guideline if the item's center is within threshold
     * of the container's center along the given axis.
     * While snapped, the movement along that axis is accumulated so the item
     * breaks free once it has been dragged far enough.
     * @return The snapped position, or the original position if not near a guideline
     */
    fun snapToGuideline(
        containerSize: Int,
        itemSize: Float,
        currentPosition: Float,
        movementDelta: Float,
        axis: GuidelineAxis,
        onGuidelineUpdate: (Boolean) -> Any?
    ): Float {
        // Sizes of zero or less mean the item or container is not measured yet. The position is
        // returned unchanged, and the snap state and guideline callback are left untouched.
        if (containerSize <= 0 || itemSize <= 0f) return currentPosition

        val containerCenter = containerSize / 2f
        val itemCenter = currentPosition + itemSize / 2f
        val distance = abs(itemCenter - containerCenter)
        val threshold = 30f

        val isNear = distance < threshold
        // This fires on every call, so the guideline shows whenever the center is within 30 of the
        // container center, even before a snap engages.
        onGuidelineUpdate(isNear)

        val offset = if (axis == GuidelineAxis.X) xOffset else yOffset
        val isSnapped = if (axis == GuidelineAxis.X) xSnapped else ySnapped

        // A snap starts only when the centers are within 1 of each other. Once snapped, it holds
        // while the center stays within 30 and the drag accumulated while snapped stays under 80.
        // Example: container 1000 and item 200 give a snapped position of 400.
        return if (isNear && (distance < 1f || (isSnapped && abs(offset) < 80f))) {
            val snappedPosition = containerCenter - itemSize / 2f

            if (axis == GuidelineAxis.X) {
                xOffset += movementDelta
                xSnapped = true
            } else {
                yOffset += movementDelta
                ySnapped = true
            }

            snappedPosition
        } else {
            // Leaving the snap clears the accumulator, so the next snap starts counting drag from
            // zero.
            if (axis == GuidelineAxis.X) {
                xOffset = 0f
                xSnapped = false
            } else {
                yOffset = 0f
                ySnapped = false
            }
            currentPosition
        }
    }

    companion object {

        /**
         * Maps a snapped angle (0, 90, 180, 270) to a [GuidelineOrientation].
         * 0/180 = HORIZONTAL (item is upright/upside-down),
         * 90/270 = VERTICAL (item is sideways).
         */
        fun orientationFromAngle(snappedAngle: Float): GuidelineOrientation {
            // The fractional part is dropped. Any value other than 90 or 270 gives HORIZONTAL.
            return when (snappedAngle.toInt()) {
                0, 360 -> GuidelineOrientation.HORIZONTAL
                90, 270 -> GuidelineOrientation.VERTICAL
                180 -> GuidelineOrientation.HORIZONTAL
                else -> GuidelineOrientation.HORIZONTAL
            }
        }
    }
}
