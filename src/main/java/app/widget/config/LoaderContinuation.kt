@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.widget.config

import app.flow.MultiStepInvoker
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resume state for [MultiStepInvoker.emit]; the saved locals are kept across suspensions
 * and resuming re-enters that function.
 */
class LoaderContinuation(val owner: MultiStepInvoker, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
  var result: Result<Any?> = Result.success(null)

  var label: Int = 0

  var firstLocal: Any? = null

  var secondLocal: Any? = null

  var thirdLocal: Any? = null

  var fourthLocal: Any? = null

  public override fun invokeSuspend(value: Result<Any?>): Any? {
    result = value
    // The sign bit flags a resume, and the low bits keep the step reached.
    label = label or Int.MIN_VALUE
    // The outcome is returned as it is, whether it is the suspension marker or a value, with no
    // boxing.
    return owner.emit(null, this)
  }
}
