/*
 * Wraps a plain Int callback as a flow collector, calling it once per emission.
 */
package app.rennetia

import kotlinx.coroutines.flow.FlowCollector

class SuspendIndexAdapter(
    private val callback: (Int) -> Unit
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        callback(value)
    }
}
