/*
 * Serves as two three-argument suspend callbacks. Kind 0 calls a SliderValueState's
 * onValueChangeFinished, and kind 1 logs a Throwable received as the second argument. invoke
 * builds a fresh instance bound to the call's continuation and runs invokeSuspend at once. Because
 * of this, target holds the state or the error for that single call only.
 */
package app.compose.surface

import android.util.Log
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspend lambda with two behaviours: kind 0 notifies the value state that a change finished,
 * kind 1 logs an error caught from the observed flow.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
class RenneTia : SuspendLambda, Function3<Any?, Any?, Any?, Any?> {

    @JvmField
    val kind: Int

    /**
     * Holds the SliderValueState for kind 0 or the caught Throwable for kind 1. It must be set
     * before invokeSuspend reads it.
     */
    @JvmField
    var target: Any? = null

    constructor(arity: Int, continuation: Continuation<Any?>?) : super(arity, continuation) {
        kind = 1
    }

    constructor(state: SliderValueState, continuation: Continuation<Any?>?) : super(3, continuation) {
        kind = 0
        target = state
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                return RenneTia(target as SliderValueState, p3 as Continuation<Any?>).invokeSuspend(Unit)
            }
            else -> {
                val error = p2 as Throwable
                val lambda = RenneTia(3, p3 as Continuation<Any?>)
                lambda.target = error
                return lambda.invokeSuspend(Unit)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            0 -> {
                (target as SliderValueState).onValueChangeFinished.invoke()
                return Unit
            }
            else -> {
                val error = target as Throwable
                // Cancellation is rethrown instead of logged, so the surrounding coroutine still
                // ends as cancelled.
                if (error is CancellationException) {
                    throw error
                }
                Log.e("FS.ExtDisplay", "error in observeRenneTiaCondition", error)
                return Unit
            }
        }
    }
}
