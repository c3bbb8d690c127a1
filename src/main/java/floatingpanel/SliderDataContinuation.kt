/*
 * invokeSuspend passes this frame back into FloatingPanelController.showPanel on each resumption,
 * together with the outcome it resumed with.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package floatingpanel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of [FloatingPanelController.showPanel]; keeps its locals across suspension. */
class SliderDataContinuation(
    val owner: FloatingPanelController,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var source: pf.a_2? = null
    var savedState: Any? = null
    var savedKey: Any? = null
    var resumeState: Int = 0
    var result: Result<Any?>? = null
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The OR sets the sign bit and keeps the low bits, so a state of 2 becomes Int.MIN_VALUE +
        // 2.
        this.state = state or Int.MIN_VALUE
        return owner.showPanel(this)
    }
}
