@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.select

import kotlin.coroutines.jvm.internal.ContinuationImpl

   /**
    * Continuation of the select's suspending call: keeps the result, marks the label
    * and re-enters the select with itself.
    */
    class SelectContinuation(
        @JvmField val select: SelectImplementation<*>,
        completion: ContinuationImpl
    ) : ContinuationImpl(completion) {

        @JvmField var savedSelect: SelectImplementation<*>? = null
        @JvmField var result: Any? = null
        @JvmField var label: Int = 0

        override fun invokeSuspend(result: Result<Any?>): Any? {
            // The whole Result wrapper is stored, failure included, not the unwrapped value.
            this.result = result
            // Sets the sign bit and keeps the lower bits, e.g. label 1 becomes Int.MIN_VALUE or 1.
            this.label = label or Int.MIN_VALUE
            return select.d(this)
        }
    }
