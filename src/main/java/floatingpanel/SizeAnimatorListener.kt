package floatingpanel

import android.animation.ValueAnimator

class SizeAnimatorListener(
    private val bounds: PanelPosition,
    private val bounds2: Long,
    private val coordinateManager: FloatingPanelController
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Moves the panel from its start bounds toward the packed target. A fraction of 0.5 from x 100
     * to a target of 300 gives 200. Rotation stays the same.
     */
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The animator must produce Float values, or this cast throws.
        val animatedFraction = animator.animatedValue as Float
        val x = bounds.x
        // bounds2 packs the target x in the high 32 bits and the target y in the low 32 bits
        val left = ((Float.fromBits((bounds2 shr 32).toInt()) - this.bounds.x) * animatedFraction) + x

        val y = bounds.y
        // Masking keeps only the low 32 bits, so the sign of the x half cannot leak into y.
        val top = ((Float.fromBits((bounds2 and 0xffffffffL).toInt()) - y) * animatedFraction) + y
        val rotation = this.bounds.rotation
        val newBounds = PanelPosition(left, top, rotation)

        coordinateManager.showState.value = newBounds
    }
}
