/*
 * A single Animator.AnimatorListener whose behaviour depends on kind, with first and second cast
 * to different types for each kind. Kind 0 drives a repeating ring animation. On start it resets
 * rotation. On each repeat it moves the ring's target angles into its current ones, moves to the
 * next colour, and either restarts the animator or counts a rotation. Kind 1 removes the animated
 * view from a FrameLayout when the animation ends, and every other kind passes a dispose object to
 * B on first when it ends.
 */
package app.animation2

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.widget.FrameLayout
import app.animation3.AnimatedValue
import app.animation3.DisposeAction
import app.animation3.DisposeCallback
import app.jalronex.repository.MultiRoleHandler
import app.common.coroutine.l_2

class MultiAnimatorListener(
    val kind: Int,
    val first: Any,
    val second: Any
) : Animator.AnimatorListener {

    /**
     * Puts ring in first and animations in second under kind 0, which is the order the casts in
     * onAnimationStart and onAnimationRepeat expect.
     */
    constructor(animations: Animations, ring: RingState) : this(0, ring, animations)

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            0 -> {}

            1 -> {
                // A null or non-View target ends the callback without removing anything.
                val target = (first as ObjectAnimator).target as? View  ?: return
                ((second as MultiRoleHandler).primary as FrameLayout).removeView(target)
            }

            // Kind 2 wraps second in a DisposeAction, and every kind above 2 wraps it in a
            // DisposeCallback. Both are built with 1.
            2 -> (first as l_2).B(Unit, DisposeAction(second as AnimatedValue, 1))

            else -> (first as l_2).B(Unit, DisposeCallback(second as AnimatedValue, 1))
        }
    }

    override fun onAnimationStart(animator: Animator) {
        when (kind) {
            0 -> {
                (second as Animations).rotation = 0f
            }

            1 -> {}

            else -> {}
        }
    }


    private fun noOpStartRemove(animator: Animator) {}


    override fun onAnimationCancel(animator: Animator) {
        when (kind) {
            0 -> {}

            1 -> {}

            else -> {}
        }
    }


    private fun noOpStartResume(animator: Animator) {
    }

    private fun noOpRepeatRemove(animator: Animator) {}


    override fun onAnimationRepeat(animator: Animator) {
        when (kind) {
            0 -> {
                val animations = second as Animations
                val ring = first as RingState

                animations.advance(1.0f, ring, true)
                ring.startAngle = ring.targetStart
                ring.endAngle = ring.targetEnd
                ring.sweepAngle = ring.targetSweep

                // The colour index wraps around: with 4 colours, index 3 becomes (3 + 1) % 4 = 0.
                // An empty colour list makes the Int modulo throw.
                ring.selectColor((ring.colorIndex + 1) % ring.colors.size)

                // The restart flag is used only once. It is cleared first, then the animator is
                // cancelled and restarted with a fixed 1332 ms duration.
                if (animations.restart) {
                    animations.restart = false
                    animator.cancel()
                    animator.duration = 1332L
                    animator.start()
                    if (ring.restart) {
                        ring.restart = false
                    }
                } else {
                    // Without a restart, rotation counts the repeats since the last
                    // onAnimationStart reset it to 0.
                    animations.rotation += 1.0f
                }
            }

            1 -> {}

            else -> {}
        }
    }


    private fun noOpRepeatResume(animator: Animator) {}
    private fun noOpEndRing(animator: Animator) {}
    private fun noOpCancelRing(animator: Animator) {}
    private fun noOpCancelResume(animator: Animator) {}
    private fun noOpCancelRemove(animator: Animator) {}

}
