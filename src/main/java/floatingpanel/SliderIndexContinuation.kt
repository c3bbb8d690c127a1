/*
 * Resuming this frame stores the outcome in result and calls FloatingPanelController.restorePanel
 * again with the frame itself as argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package floatingpanel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of [FloatingPanelController.restorePanel]; keeps the source and loop index. */
class SliderIndexContinuation(
    val owner: FloatingPanelController,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var source: pf.a_2? = null
    var index: Int = 0
    var result: Result<Any?>? = null
    var resumeState: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR with Int.MIN_VALUE turns on the sign bit and keeps the rest, so 3 becomes
        // Int.MIN_VALUE + 3.
        this.resumeState = resumeState or Int.MIN_VALUE
        return owner.restorePanel(this)
    }
}
