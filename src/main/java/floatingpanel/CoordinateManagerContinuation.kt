/*
 * Holds the suspended state of FloatingPanelController.clearDialog. On resume it stores the
 * result, sets the sign bit of state and calls clearDialog again with itself.
 */
package floatingpanel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

// Continuation wrapper used by the coroutine engine.
internal class CoordinateManagerContinuation(
    private val coordinateManager: FloatingPanelController,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var job: Mutex? = null

    var result: Any? = null

    var state: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Only the top bit is set, so the lower bits of state are kept.
        state = state or Int.MIN_VALUE
        return FloatingPanelController.clearDialog(coordinateManager, this)
    }
}
