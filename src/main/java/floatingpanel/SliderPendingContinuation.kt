/*
 * Frame for FloatingPanelController.recreateOverlay; invokeSuspend records the outcome of the last
 * suspension and re-enters recreateOverlay with this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package floatingpanel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of [FloatingPanelController.recreateOverlay]; holds the pending lock across suspension. */
class SliderPendingContinuation(
    val owner: FloatingPanelController,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var pending: pf.c? = null
    var result: Result<Any?>? = null
    var resumeState: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Only the sign bit is added; a resumeState of 0 becomes Int.MIN_VALUE, and any lower bits
        // survive.
        this.resumeState = resumeState or Int.MIN_VALUE
        return owner.recreateOverlay(this)
    }
}
