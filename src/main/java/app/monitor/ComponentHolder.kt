/*
 * Serves four roles in one class. Each constructor sets kind and gives owner and registry
 * different types, and each method casts those fields to the types that one constructor set. Kind
 * 0, built by getInstance, registers a default network callback; kind 1 tracks requests in a weak
 * set plus a strong set; kind 2 pairs a channel with a launched coroutine that cancelAll stops.
 * Kind 3 holds saved state: restore attaches on demand and must run before the owner is STARTED,
 * and save then merges restored and current state. isPaused means something different for each
 * kind.
 */
package app.monitor

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import app.callbacks.BackPressCallback
import app.callbacks.ProgressCollectLambda
import app.common.coroutine.CoroutineLauncher
import app.common.coroutine.Watchdog
import channel.Callback
import channel.OverflowMode
import factory.ChannelFactory
import app.common.coroutine.e0_2
import k7.f_2
import request.TrackedRequest
import safemap.ComponentIterator
import safemap.ComponentRegistry
import savedstate.RestarterObserver
import savedstate.SavedStateObserver
import savedstate.SavedStateOwner
import savedstate.StateProvider
import supplier.Provider
import java.util.Collections
import java.util.HashSet
import java.util.WeakHashMap
import java.util.concurrent.CancellationException

class ComponentHolder {
    // Which constructor built this instance; toString depends on it.
    val kind: Int

    /**
     * Its type depends on kind: EncoderContract for 0, a weak set for 1, a channel for 2,
     * SavedStateOwner for 3.
     */
    val owner: Any
    /**
     * Its type depends on kind: HashSet for 0 and 1, the launched coroutine's result for 2, f_2
     * for 3.
     */
    val registry: Any
    var isPaused = false

    companion object {
        @JvmField
        @Volatile
        var INSTANCE: ComponentHolder? = null

        @JvmStatic
        fun getInstance(context: Context): ComponentHolder {
            // Double-checked locking on the volatile INSTANCE lets concurrent first callers share
            // one holder, which keeps the application context.
            return INSTANCE ?: synchronized(ComponentHolder::class.java) {
                INSTANCE ?: ComponentHolder(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    constructor(context: Context) {
        kind = 0
        registry = HashSet<Any?>()
        val clearHistoryAction = ClearHistoryAction(context, 0, false)
        owner = EncoderContract(Provider(clearHistoryAction), ScrollBounds(this))
    }

    constructor() {
        kind = 1
        // Requests here are held weakly, so an otherwise unreferenced request can be collected,
        // while registry keeps strong references.
        owner = Collections.newSetFromMap(WeakHashMap<Any?, Boolean>())
        registry = HashSet<Any?>()
    }

    constructor(origin: SavedStateOwner) {
        kind = 3
        owner = origin
        registry = f_2()
    }

    constructor(launcher: e0_2, isPaused: Boolean, callee: Function2<*, *, *>, initValue: BackPressCallback) {
        kind = 2
        this.isPaused = isPaused
        owner = ChannelFactory.create(-2, 4, OverflowMode.SUSPEND)
        registry = CoroutineLauncher.launch(launcher, null, ProgressCollectLambda(initValue, callee, this, null), 3)
    }

    fun cancelAll() {
        val callback = owner as Callback
        // The channel is cancelled first, and then the Watchdog held in registry.
        CancellationException("onBack cancelled").let { callback.cancel(it, true) }
        val watchdog = registry as Watchdog
        watchdog.cancel(null)
    }

    fun removeRequest(target: TrackedRequest?): Boolean {
        // A null target counts as removed, and nothing is cleared.
        if (target == null) {
            return true
        }
        val isRemoved = (owner as MutableSet<Any?>).remove(target)
        // registry.remove runs before the ||, so the target leaves both sets even when owner
        // already held it; clear() runs if either set held it.
        val isExecutingRemoved = (registry as HashSet<Any?>).remove(target) || isRemoved
        if (isExecutingRemoved) {
            target.clear()
        }
        return isExecutingRemoved
    }

    fun register() {
        // Nothing registers while isPaused is set or the registry set is empty.
        if (isPaused || (registry as HashSet<Any?>).isEmpty()) return
        val encoderContract = owner as EncoderContract
        val provider = encoderContract.managerSupplier as Provider
        val connectivityManager = provider.get() as ConnectivityManager
        // The connection state is seeded from activeNetwork before any callback arrives.
        encoderContract.isConnected = connectivityManager.activeNetwork != null
        isPaused = try {
            val pendingComponent = provider.get() as ConnectivityManager
            val flowSupplier = encoderContract.networkCallback as FlowSupplier
            pendingComponent.registerDefaultNetworkCallback(flowSupplier)
            true
        } catch (e: RuntimeException) {
            // 5 equals Log.WARN; a failed registration leaves isPaused false, so a later call
            // retries.
            if (Log.isLoggable("ConnectivityMonitor", 5)) {
                Log.w("ConnectivityMonitor", "Failed to register callback", e)
            }
            false
        }
    }

    fun attach() {
        val stateOwner = owner as SavedStateOwner
        val lifecycle = stateOwner.lifecycleRegistry()
        // Attaching is allowed only while the owner is still INITIALIZED, and only once per
        // registry.
        if (lifecycle.d != Lifecycle.State.INITIALIZED) {
            throw IllegalStateException("Restarter must be created only during owner's initialization stage")
        }
        lifecycle.a(RestarterObserver(stateOwner))
        val stateRegistry = registry as f_2
        if (stateRegistry.isAttached) {
            throw IllegalStateException("SavedStateRegistry was already attached.")
        }
        lifecycle.a(SavedStateObserver(stateRegistry, 0))
        stateRegistry.isAttached = true
        // isPaused marks this holder as attached, so restore does not attach again.
        isPaused = true
    }

    fun restore(savedState: Bundle?) {
        if (!isPaused) {
            attach()
        }
        val stateOwner = owner as SavedStateOwner
        val lifecycle = stateOwner.lifecycleRegistry()
        // Restoring once the owner has reached STARTED throws.
        if (lifecycle.d.isAtLeast(Lifecycle.State.STARTED)) {
            StringBuilder().let {
                it.append("performRestore cannot be called when owner is ")
                it.append(lifecycle.d)
                throw IllegalStateException(it.toString().toString())
            }
        }
        val stateRegistry = registry as f_2
        if (!stateRegistry.isAttached) {
            throw IllegalStateException("You must call performAttach() before calling performRestore(Bundle).")
        }
        if (stateRegistry.isRestored) {
            throw IllegalStateException("SavedStateRegistry was already restored.")
        }
        // A null savedState or a missing key leaves restoredState null.
        stateRegistry.restoredState = savedState?.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")
        stateRegistry.isRestored = true
    }

    fun save(outBundle: Bundle) {
        val stateRegistry = registry as f_2
        val allValues = Bundle()
        // Restored entries are copied first, so a provider that saves under the same key replaces
        // them.
        val restored = stateRegistry.restoredState as Bundle?
        if (restored != null) {
            allValues.putAll(restored)
        }
        val pack = stateRegistry.components as ComponentRegistry
        val iterator = ComponentIterator(pack)
        pack.iterators.put(iterator, false)
        while (iterator.hasNext()) {
            val entry = iterator.next() as Map.Entry<String, StateProvider>
            allValues.putBundle(entry.key, entry.value.saveState())
        }
        // When nothing was restored or saved, outBundle is left untouched.
        if (!allValues.isEmpty) outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", allValues)
    }

    override fun toString(): String {
        val t = super.toString()
        when (kind) {
            // Only kind 1 appends the size of its weak request set and isPaused; every other kind
            // prints the plain object string.
            1 -> return t + "{numRequests=" + (owner as MutableSet<Any?>).size + ", isPaused=" + isPaused + "}"
        }
        return t
    }
}
