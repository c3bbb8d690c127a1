/*
 * Loads a drawable from a DrawableSource and, for animated images, applies the repeat count and
 * start and end callbacks from DrawableSettings before wrapping it with the configured scale. The
 * blocking load runs in runInterruptible so that cancellation can interrupt it. The source reports
 * through a BooleanRef whether the image is a vector.
 */
package app.drawable2

import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import app.call.CallRecord
import app.drawable.DrawableLoader
import app.drawable.DrawableSettings
import app.drawable.DrawableSource
import app.drawable.LoadResult
import app.drawable.WrappedDrawable
import app.state2.Renderable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext

class AnimatedImageLoader(
    private val source: DrawableSource,
    private val settings: DrawableSettings
) : DrawableLoader {

    override suspend fun loadDrawable(): LoadResult {
        val isVector = Ref.BooleanRef()
        val rawDrawable = runInterruptible { source.load(out = isVector) }
        val drawable = applyAnimationSettings(rawDrawable)
        return LoadResult(drawable = Renderable.from(drawable), isVector = isVector.element)
    }

    private suspend fun applyAnimationSettings(drawable: Drawable): Drawable {
        if (drawable !is AnimatedImageDrawable) return drawable

        val repeatCount = settings.get(CallRecord.repeatCount)
        // A value of -2 keeps the drawable's own repeat count; any other value overwrites it.
        if (repeatCount != -2) {
            drawable.repeatCount = repeatCount
        }

        val onStart = settings.get(CallRecord.onStart)
        val onEnd = settings.get(CallRecord.onEnd)
        if (onStart != null || onEnd != null) {
            // Registration runs on the main dispatcher; immediate skips the dispatch when the
            // caller is already on the main thread.
            withContext(Dispatchers.Main.immediate) {
                drawable.registerAnimationCallback(object : Animatable2.AnimationCallback() {
                    override fun onAnimationStart(animated: Drawable?) {
                        onStart?.invoke()
                    }

                    override fun onAnimationEnd(animated: Drawable?) {
                        onEnd?.invoke()
                    }
                })
            }
        }

        // Only animated drawables get wrapped here; all other drawables are returned unchanged by
        // the first check.
        return WrappedDrawable(drawable, settings.scale)
    }
}
