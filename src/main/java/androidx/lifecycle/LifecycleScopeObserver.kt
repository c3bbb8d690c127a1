/*
 * Cancels a coroutine scope's Job when its lifecycle is destroyed. It checks once at construction
 * and again on each state change, and on that change it also unregisters itself. Branch 0 of
 * LifecycleTask registers it.
 */
package androidx.lifecycle

import app.common.coroutine.CoroutineScope
import app.common.coroutine.Job
import app.common.coroutine.JobKey
import kotlin.coroutines.CoroutineContext

class LifecycleScopeObserver(val lifecycle: Lifecycle, override val coroutineContext: CoroutineContext) : LifecycleEventObserver, CoroutineScope {

    init {
        // in case we are initialized on a destroyed lifecycle
        if (lifecycle.state === LifecycleState.DESTROYED) {
            (coroutineContext[JobKey] as Job?)?.cancel(null)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: LifecycleEvent) {
        // Enum comparison follows declaration order. Removing the observer before cancelling stops
        // it from reacting to later events.
        if (this.lifecycle.state.compareTo(LifecycleState.DESTROYED) <= 0) {
            this.lifecycle.removeObserver(this)
            (this.coroutineContext[JobKey] as Job?)?.cancel(null)
        }
    }
}
