/*
 * Wraps an optional Android ValueAnimator as a disposable animated number. value reports the
 * animator's current animated value, or initialValue while no animator is set. The secondary
 * constructors choose an integer (mode 0) or float (mode 1) start of -1 and keep the update
 * listener. animateTo hands this object, the target and the default spec to a suspend task
 * launched on a scope over the immediate dispatcher, and dispose detaches and cancels whatever
 * animator is held.
 */
package app.animation3

import android.animation.ValueAnimator
import app.cache.pagestate.SuspendTaskLambda
import app.common.coroutine.CoroutineLauncher
import app.common.coroutine.CoroutineScopes
import app.common.coroutine.Dispatchers
import app.common.coroutine.Disposable
import app.frame.CoroutineDispatcher
import app.gesture.AnimationConfig
import lf.DefaultDispatcher
import nf.CoroutineContext2
import y6.ValueUpdateListener

class AnimatedValue(
    val initialValue: Number,
    val defaultAnimationSpec: AnimationConfig
) : Disposable {

    /**
     * While null, value falls back to initialValue and dispose does nothing.
     */
    var animator: ValueAnimator? = null
    var updateListener: Function1<*, *>? = null
    /**
     * 0 from the integer constructor, 1 from the float one; the primary constructor leaves it at
     * 0.
     */
    var mode: Int = 0

    /**
     * Typed Any because animatedValue is an untyped object, so callers cast according to mode.
     */
    val value: Any
        get() = animator?.animatedValue ?: initialValue

    // Integer-valued variant (mode 0), starting at -1
    constructor(defaultAnimationSpec: AnimationConfig, onValueUpdated: ValueUpdateListener) : this(
        -1, defaultAnimationSpec
    ) {
        this.mode = 0
        this.updateListener = onValueUpdated
    }

    // Float-valued variant (mode 1), starting at -1f
    constructor(defaultAnimationSpec: AnimationConfig, onValueUpdated: ValueUpdateListener, dummy: Byte) : this(
        -1f, defaultAnimationSpec
    ) {
        this.mode = 1
        this.updateListener = onValueUpdated
    }

    // Launches the animation towards targetValue
    fun animateTo(targetValue: Number) {
        val defaultContext: CoroutineContext2 = Dispatchers.Default
        val dispatcher: CoroutineDispatcher = DefaultDispatcher.dispatcher.immediate
        // The task captures this instance together with targetValue and defaultAnimationSpec.
        CoroutineLauncher.launch(
            CoroutineScopes.create(dispatcher),
            null,
            SuspendTaskLambda(this, targetValue, defaultAnimationSpec, null, 12),
            3,
        )
    }

    override fun dispose() {
        // Listeners are removed first so that cancel() does not deliver cancel or end callbacks to
        // them.
        animator?.removeAllListeners()
        animator?.cancel()
    }
}
