@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.widget.config

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resume state for [WidgetConfigDataStore.saveSelectedWidgetId]; resuming re-enters that
 * function and boxes its outcome unless it suspends again.
 */
class LoadConfigsContinuation(val owner: WidgetConfigDataStore, completion: ContinuationImpl) : ContinuationImpl(completion) {
  var savedLocal: Any? = null

  var result: Result<Any?> = Result.success(null)

  var label: Int = 0

  public override fun invokeSuspend(value: Result<Any?>): Any? {
    result = value
    // The sign bit flags a resume, and the low bits still hold the step.
    label = label or Int.MIN_VALUE
    val outcome: Any? = owner.saveSelectedWidgetId(null, this)
    // A suspension marker passes through unwrapped, and a finished value is boxed.
    return if (outcome == COROUTINE_SUSPENDED) outcome else Result.success(outcome)
  }
}
