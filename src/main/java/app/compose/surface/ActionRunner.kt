/*
 * Runs one request at a time. The mutex queues callers, and each caller publishes its request,
 * paired with its own continuation, as a Key in Compose state. The caller then suspends until that
 * continuation is resumed.
 */
package app.compose.surface

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ActionRunner {
    val mutex = Mutex()
    val state = mutableStateOf<Key?>(null)

    suspend fun submitRequest(title: String, label: String? = null): Any? {
        // Allow an infinite duration when there is an action label.
        val kind = if (label == null) TextContext.Short else TextContext.Indefinite
        return execute(Request(title, label, kind))
    }

    suspend fun execute(request: Request) = mutex.withLock {
        try {
            suspendCancellableCoroutine<Any?> { continuation ->
                state.value = Key(request, continuation)
            }
        } finally {
            // Clearing in finally empties the state after a result, an exception or a
            // cancellation, so the next caller starts from null.
            state.value = null
        }
    }
}
