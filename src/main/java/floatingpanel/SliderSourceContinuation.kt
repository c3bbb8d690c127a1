/*
 * Frame for FloatingPanelController.hidePanel; on resumption invokeSuspend saves the Result and
 * passes the frame back to hidePanel on owner.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package floatingpanel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of [FloatingPanelController.hidePanel]; keeps the source and controller across suspension. */
class SliderSourceContinuation(
    val owner: FloatingPanelController,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var source: pf.a_2? = null
    /**
     * Nullable and separate from the non-null owner.
     */
    var controller: FloatingPanelController? = null
    var step: Int = 0
    var result: Result<Any?>? = null
    var resumeState: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORing Int.MIN_VALUE sets only the sign bit, so a resumeState of 4 becomes Int.MIN_VALUE
        // + 4.
        this.resumeState = resumeState or Int.MIN_VALUE
        return owner.hidePanel(this)
    }
}
