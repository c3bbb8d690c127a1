package app.gesture2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Callback invoked by the gesture loop for each transform event.
 * Receives the centroid, pan, zoom and rotation delta and writes the updated
 * position, scale and rotation onto [GuidelineItemState], snapping the position
 * to the container's center lines and the rotation to right angles.
 *
 * Afterwards, if the item's center lies outside the container, the item's
 * [DeleteState] becomes [DeleteState.DELETE_PENDING];
 * otherwise a pending deletion is reverted to [DeleteState.NONE].
 */
class GuidelineFrameUpdater(
    private val state: GuidelineItemState,
    private val guidelineSnap: GuidelineSnapper,
    private val rotatedState: MutableState<Boolean>,
) : Function4<Offset, Offset, Float, Float, Unit> {

    override fun invoke(
        center: Offset,
        pan: Offset,
        scaleDelta: Float,
        rotationDelta: Float
    ) {
        // Read current state values.
        val currentSizeScale = state.scale
        val currentRotation = state.rotation
        // Pan adjusted by the current item scale.
        val panOffset = packOffset(pan * currentSizeScale.floatValue)
        val size = state.getSize()
        val containerSize = state.getContainerSize()
        // 1. Rotate pan offset by the current item rotation.
        val rotationAngle = Math.toRadians(currentRotation.floatValue.toDouble())
        val cosAngle = cos(rotationAngle)
        val sinAngle = sin(rotationAngle)
        val panX = Float.fromBits((panOffset shr 32).toInt())
        val panY = Float.fromBits((panOffset and 0xffffffffL).toInt())
        val rotatedPanX = (panX * cosAngle - panY * sinAngle).toFloat()
        val rotatedPanY = (panX * sinAngle + panY * cosAngle).toFloat()
        val rotatedPan = (rotatedPanX.toRawBits().toLong() shl 32) or (rotatedPanY.toRawBits().toLong() and 0xffffffffL)
        // 3. Multiply the current scale by the gesture zoom, clamped to 0.5..3.
        val newSizeScale = (currentSizeScale.floatValue * scaleDelta).coerceIn(0.5f, 3.0f)

        // 4. Increment rotation by the gesture rotation delta.
        val newRotation = currentRotation.floatValue + rotationDelta

        // Add rotated pan offset to current position.
        val newPosition = packOffset(unpackOffset(state.getPosition()) + unpackOffset(rotatedPan))
        // X is snapped first and the Y pass reads from its result, so both axes end up in one
        // packed position. Snapping uses the unscaled item size.
        val newX = guidelineSnap.snapToGuideline(
            containerSize = (containerSize shr 32).toInt(),
            itemSize = (size shr 32).toInt().toFloat(),
            currentPosition = Float.fromBits((newPosition shr 32).toInt()),
            movementDelta = rotatedPanX,
            axis = GuidelineAxis.X,
            onGuidelineUpdate = DashedLineDrawer(
                state, 1
            ),
        )
        val xSnappedPosition = packOffset(unpackOffset(newPosition).copy(x = newX))

        // Y-axis snapping
        val newY = guidelineSnap.snapToGuideline(
            containerSize = (containerSize and 0xffffffffL).toInt(),
            itemSize = (size and 0xffffffffL).toInt().toFloat(),
            currentPosition = Float.fromBits((xSnappedPosition and 0xffffffffL).toInt()),
            movementDelta = rotatedPanY,
            axis = GuidelineAxis.Y,
            onGuidelineUpdate = DashedLineDrawer(
                state, 2
            ),
        )
        val positionZ = packOffset(unpackOffset(xSnappedPosition).copy(y = newY))

        // Angle snapping with orientation-based line placement
        if(rotationDelta != 0f) {
            rotatedState.value = true
        }
        val isEditRotationEnabled = rotatedState
        // The rotation guideline follows the snap only once the item has been rotated.
        val updateOrientation = { orientation: GuidelineOrientation ->
            if (isEditRotationEnabled.value) state.orientation.value = orientation
        }
        val angleSnapRange = 5f
        // The angle is normalized into 0 to 360 even when negative, then rounded to the nearest
        // quarter turn. Examples: -50 becomes 310, then 270. An angle of 88 gives 90.
        val angleSnapTarget = ((newRotation % 360f + 360f) % 360f / 90f).roundToInt() * 90f
        val finalRotation = if (guidelineSnap.angleSnapped) {
            // Already snapped — accumulate rotation; unsnap when exceeded 4°
            guidelineSnap.angleOffset += rotationDelta
            if (abs(guidelineSnap.angleOffset) > 4f) {
                guidelineSnap.angleSnapped = false
                guidelineSnap.angleOffset = 0f
                newRotation
            } else {
                updateOrientation(GuidelineSnapper.orientationFromAngle(angleSnapTarget))
                angleSnapTarget
            }
        } else {
            val distance = abs((newRotation % 360f + 360f) % 360f - angleSnapTarget)
            // The guideline shows within 5 degrees of the target, but a snap needs to be within 1
            // degree. Example: 87 shows the vertical guideline without snapping, while 89.5 snaps
            // to 90.
            val guidelineUpdate = distance < angleSnapRange
            updateOrientation(
                if (guidelineUpdate) GuidelineSnapper.orientationFromAngle(angleSnapTarget) else GuidelineOrientation.NONE
            )
            if (guidelineUpdate && distance < 1f) {
                guidelineSnap.angleSnapped = true
                guidelineSnap.angleOffset = 0f
                angleSnapTarget
            } else {
                newRotation
            }
        }

        // 5. Write all updated values back onto the state.
        state.setPosition(positionZ)
        currentSizeScale.floatValue = newSizeScale
        currentRotation.floatValue = finalRotation
        // Out-of-bounds check on the rotated bounding box. Each edge is moved
        // inward by half the box size, so this tests the item's center.
        val positionAfter = state.getPosition()
        val sizePacked = state.getSize()
        val scalePacked = currentSizeScale.floatValue
        val rotationAfter = currentRotation.floatValue
        val containerSizeAfter = state.getContainerSize()
        val width = (sizePacked shr 32).toInt()
        val height = (sizePacked and 0xffffffffL).toInt()
        val containerWidth = (containerSizeAfter shr 32).toInt()
        val containerHeight = (containerSizeAfter and 0xffffffffL).toInt()
        // Only check once the item and container sizes are known.

        if (
            width > 0 && height > 0 &&
            containerWidth > 0 && containerHeight > 0
        ) {

            val rotationRad = Math.toRadians(rotationAfter.toDouble())
            val absCosR = abs(cos(rotationRad))
            val absSinR = abs(sin(rotationRad))

            val scaledWidth = width * scalePacked
            val scaledHeight = height * scalePacked

            // This is the axis-aligned box of the rotated, scaled item. Example: 100 by 50 at 90
            // degrees gives 50 by 100, and at 45 degrees about 106 by 106.
            val aabbWidth = (scaledHeight * absSinR + scaledWidth * absCosR).toFloat()
            val aabbHeight = (scaledHeight * absCosR + scaledWidth * absSinR).toFloat()

            val insetX = aabbWidth * 0.5f
            val insetY = aabbHeight * 0.5f

            // Compute item center as offset + size/2
            val itemCenterX = scaledWidth / 2f + Float.fromBits((positionAfter shr 32).toInt())
            val itemCenterY = scaledHeight / 2f + Float.fromBits((positionAfter and 0xffffffffL).toInt())

            val leftEdge = itemCenterX - (aabbWidth / 2f) + insetX
            val rightEdge = itemCenterX + (aabbWidth / 2f) - insetX
            val topEdge = itemCenterY - (aabbHeight / 2f) + insetY
            val bottomEdge = itemCenterY + (aabbHeight / 2f) - insetY

            val checkDelete = leftEdge < 0f ||
                rightEdge > containerWidth ||
                topEdge < 0f ||
                bottomEdge > containerHeight


            if ( checkDelete ) {
                state.setItemState(DeleteState.DELETE_PENDING)
                // Returning skips the reset below, so DELETE_PENDING stays while the center is
                // outside. Setting DELETE_PENDING never triggers onDelete.
                return
            }
        }

        //把狀態重置
        if (state.itemState.value == DeleteState.DELETE_PENDING) {
            // Only a pending deletion is reverted, so DELETED is left alone. This also runs when
            // sizes are not known yet.
            state.setItemState(DeleteState.NONE)
        }


    }
}
