@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.widget.config

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resume state for [WidgetConfigDataStore.saveSelectedWidgetId]; resuming re-enters that
 * function and returns its outcome as is.
 */
class LoadConfigsContinuation(val owner: WidgetConfigDataStore, completion: ContinuationImpl) : ContinuationImpl(completion) {
  var savedLocal: Any? = null

  var result: Result<Any?> = Result.success(null)

  var label: Int = 0

  public override fun invokeSuspend(value: Result<Any?>): Any? {
    result = value
    // The sign bit flags a resume, and the low bits still hold the step.
    label = label or Int.MIN_VALUE
    return owner.saveSelectedWidgetId(null, this)
  }
}
