/*
 * Records one clause registered on a select: the argument and functions used to register it and to
 * process and complete its result, plus the body to run. dispose releases whatever handle
 * registration left, choosing the call by the handle's type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.select

import app.common.coroutine.Disposable
import kotlin.coroutines.jvm.internal.SuspendLambda
import lf.s_2

    class SelectRegistration<R>(
        @JvmField val select: SelectImplementation<R>,
        @JvmField val arg: Any?,
        @JvmField val registerBlock: Function3<*, *, *, *>,
        @JvmField val processResult: Function3<*, *, *, *>,
        clauseObject: androidx.picker.features.observable.e_2,
        @JvmField val block: SuspendLambda,
        @JvmField val onComplete: Function3<*, *, *, *>
    ) {
        @JvmField val clauseObject: Any? = clauseObject
        @JvmField var handle: Any? = null
        /**
         * Stays -1 until set; the value is passed to s_2's h when disposing.
         */
        @JvmField var index: Int = -1

        fun dispose() {
            when (val handle = handle) {
                is s_2 -> handle.h(index, select.context)
                is Disposable -> handle.dispose()
            }
        }
    }
