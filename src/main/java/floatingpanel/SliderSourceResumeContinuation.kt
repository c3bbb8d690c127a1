/*
 * Frame for FloatingPanelController.onDragEnded; invokeSuspend stores the resumed Result, then
 * calls onDragEnded again with this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package floatingpanel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of [FloatingPanelController.onDragEnded]; keeps the source across suspension. */
class SliderSourceResumeContinuation(
    val owner: FloatingPanelController,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    /**
     * Typed as FlowSupplier, unlike the pf.a_2 source fields of the other frames.
     */
    var source: FlowSupplier? = null
    var savedState: Any? = null
    var result: Result<Any?>? = null
    var resumeState: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The OR keeps the low bits: 0 becomes Int.MIN_VALUE.
        this.resumeState = resumeState or Int.MIN_VALUE
        return owner.onDragEnded(this)
    }
}
