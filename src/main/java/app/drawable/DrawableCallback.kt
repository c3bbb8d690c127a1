package app.drawable

import android.graphics.drawable.Drawable
import floatingpanel.WrappedDrawable
import geometry.SizeValue

/**
 * Drawable callback with two modes: mode 0 keeps the state of a [DrawablePainter] in step with
 * its drawable's invalidations, any other mode forwards to a [WrappedDrawable].
 */
class DrawableCallback(
    val target: Any,
    val kind: Int
) : Drawable.Callback {

    override fun invalidateDrawable(d: Drawable) {
        when (kind) {
            0 -> {
                // Each cast throws ClassCastException if target does not match the mode.
                val painter = target as DrawablePainter
                // Bumping the counter redraws any draw that read it. The size is re-read so a
                // changed intrinsic size reaches the painter.
                painter.invalidations.value++
                painter.size.value = SizeValue(DrawableSizes.packIntrinsicSize(painter.drawable))
            }
            else -> (target as WrappedDrawable).invalidateSelf()
        }
    }

    override fun scheduleDrawable(d: Drawable, what: Runnable, `when`: Long) {
        when (kind) {
            // The drawable passes an absolute time, so it is posted with postAtTime rather than
            // with a delay.
            0 -> DrawableSizes.lazyInstance.value.postAtTime(what, `when`)
            else -> (target as WrappedDrawable).scheduleSelf(what, `when`)
        }
    }

    override fun unscheduleDrawable(d: Drawable, what: Runnable) {
        when (kind) {
            // Removes only the given runnable, matching what scheduleDrawable posted.
            0 -> DrawableSizes.lazyInstance.value.removeCallbacks(what)
            else -> (target as WrappedDrawable).unscheduleSelf(what)
        }
    }
}
