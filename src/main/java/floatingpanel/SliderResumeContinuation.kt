/*
 * Frame for FloatingPanelController.onDragStarted, whose invokeSuspend stores the resumed Result
 * and calls onDragStarted once more with this same object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package floatingpanel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of [FloatingPanelController.onDragStarted]; keeps its locals across suspension. */
class SliderResumeContinuation(
    val owner: FloatingPanelController,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var savedState: Any? = null
    var result: Result<Any?>? = null
    var resumeState: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the top bit without clearing the others: a resumeState of 5 reads Int.MIN_VALUE + 5
        // afterwards.
        this.resumeState = resumeState or Int.MIN_VALUE
        return owner.onDragStarted(this)
    }
}
