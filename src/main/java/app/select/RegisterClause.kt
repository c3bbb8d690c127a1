package app.select

import app.common.coroutine.DelayUtils
import app.dispatch2.TaskRunnable2
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to the timeout clause's register function: an already expired timeout
 * completes the select at once, otherwise a delayed task is scheduled on the select's context.
 */
class RegisterClause : FunctionReferenceImpl, Function3<DelayClause, SelectInstance<*>, Any?, Unit> {
    constructor(
        arity: Int,
        `object`: Class<*>,
        name: String,
        p4: String,
        flags: Int
    ): super(arity, `object`, name, p4, flags)

    override fun invoke(p1: DelayClause, p2: SelectInstance<*>, p3: Any?) {
        // Zero and negative timeouts both finish at once, and no task is scheduled.
        if (p1.timeMillis <= 0) {
            (p2 as SelectImplementation<*>).m = Unit
            return
        }
        val timeoutTask = TaskRunnable2(10, p2, p1)

        p2 as SelectImplementation<*>

        // The handle for the scheduled timeout is kept on the select, using the delay tied to the
        // select's own context.
        p2.k = DelayUtils.delayOf(p2.context)
            .invokeOnTimeout(p1.timeMillis, timeoutTask, p2.context)
    }

    companion object {
        /**
         * Arity 3 matches the clause, the select instance and the unused parameter named in the
         * register signature.
         */
        @JvmField
        val registerClause = RegisterClause(
            3,
            DelayClause::class.java,
            "register",
            "register(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V",
            0
        )
    }
}
