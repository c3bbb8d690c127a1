/*
 * Routes each frame of a ValueAnimator to a target, using an integer kind fixed at construction to
 * choose the cast and the update. Kinds 1, 2 and 5 expect an Int animated value; kinds 3, 4, 6 and
 * 7 expect a Float. Kind 0 ignores the value, and any other kind sets progress from
 * animatedFraction. A target or value of the wrong type makes the cast throw ClassCastException.
 */
package shimmer

import android.animation.ValueAnimator
import app.FadingLayer
import app.SampleProvider
import app.animation3.AnimatedValue
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout

/**
 * Applies each animator update to [target] in the way selected by [kind].
 */
class AnimatorUpdateDispatcher(
    val target: Any,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> (target as ShimmerDrawable).invalidateSelf()
            1 -> (target as CollapsingToolbarLayout).setScrimAlpha(animator.animatedValue as Int)
            // The y argument stays 0, so only the horizontal scroll moves.
            2 -> (target as TabLayout).scrollTo(animator.animatedValue as Int, 0)
            3 -> (target as TextInputLayout).E0.A(animator.animatedValue as Float)
            4 -> {
                val f = animator.animatedValue as Float
                val drawable = (target as BottomSheetBehavior<*>).q
                if (drawable != null) {
                    val state = drawable.j
                    // Writes and invalidates only when the stored value differs from f, so
                    // repeated identical frames cause no redraw.
                    if (state.j != f) {
                        state.j = f
                        drawable.n = true
                        drawable.o = true
                        drawable.invalidateSelf()
                    }
                }
            }
            5 -> (target as AnimatedValue).onUpdate.invoke(animator.animatedValue as Int)
            6 -> (target as AnimatedValue).onUpdate.invoke(animator.animatedValue as Float)
            7 -> {
                // Scales the float to an alpha by truncation; for example, 0.5 × 255 = 127.5 gives
                // 127. Both layers get the same alpha, then the host view redraws.
                val i = ((animator.animatedValue as Float) * 255).toInt()
                val layer = target as FadingLayer
                layer.primaryLayer.setAlpha(i)
                layer.secondaryLayer.setAlpha(i)
                layer.hostView.invalidate()
            }
            else -> (target as SampleProvider).progress = animator.animatedFraction
        }
    }
}
