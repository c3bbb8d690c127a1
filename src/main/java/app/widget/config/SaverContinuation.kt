@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.widget.config

import app.priretor.widget.ConfigStep
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resume state for [ConfigStep.invoke]; the saved locals are kept across suspensions
 * and resuming re-enters that function.
 */
class SaverContinuation(val owner: ConfigStep, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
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
    // The outcome is returned unboxed, including the suspension marker, unlike the config loader's
    // resume.
    return owner.invoke(null, this)
  }
}
