/*
 * Elects a single owner through tokens stored in a shared static map, and runs one manager
 * instance for that owner. tryAcquireOwner records the winning token, broadcasts the change when
 * another owner is displaced, then creates or reuses the instance and calls initialize2.
 * initialize2 builds DI, coroutine scopes, plugin components and a receiver, and routes camera
 * states and eventFlow values into the floating panel. dispose undoes that work in a fixed order,
 * and both methods take the companion lock and check registered so each runs only in the opposite
 * state. release, and a failed initialization, dispose the instance and clear the ownership keys.
 */
package app.filesystem

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import app.cover.widget.CameraStateLambda
import app.cover.widget.ExternalDisplayController
import app.data.CameraMonitorStarter
import app.data.CameraRepo
import app.data.WidgetRepository
import app.model.CameraState
import app.receiver.RenneTiaReceiver
import app.widget.config.FoldStateHolder
import com.samsung.android.flipshot.FloatingPanelMode
import com.samsung.systemui.splugins.almenex.AlmeNexStaticValue
import di.DiHolder
import floatingpanel.FloatingPanelController
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

/**
 * Shared manager, kept in instance, that owns DI, coroutines, lifecycle and the receiver while its
 * token holds ownership in AlmeNexStaticValue.sHashMap.
 */
class RenneTiaManager(
    private val systemUiContext: Context,
    private val pluginContext: Context,
    val ownerToken: String,
    private val isSupport: () -> Boolean
) : LifecycleOwner, ViewModelStoreOwner, SavedStateRegistryOwner {

    /**
     * Null before the first initialize2 and after dispose; filled from the DI container.
     */
    var settings: WidgetRepository? = null
    var pluginComponents: ExternalDisplayController? = null
    /**
     * Floating panel controller from the DI container; the mode handler drops events while it is
     * null.
     */
    private var collectionJob: FloatingPanelController? = null
    /**
     * Created per initialize2 on the main dispatcher with a SupervisorJob, so a failing child does
     * not cancel the scope; dispose cancels it.
     */
    var coroutineScope: CoroutineScope? = null
    /**
     * A destroyed registry cannot move back up, so initialize2 replaces it; observers added to an
     * old registry do not carry over to the new one.
     */
    @JvmField
    var lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)
    override val viewModelStore: ViewModelStore = ViewModelStore()
    private val savedStateController: SavedStateRegistryController = SavedStateRegistryController.create(this)

    /**
     * With no replay and no buffer, an emission made while nothing collects, before initialize2 or
     * after dispose, is discarded rather than stored.
     */
    val eventFlow = MutableSharedFlow<FloatingPanelMode>(replay = 0)
    /**
     * Created once per manager; initialize2 registers and dispose unregisters this same object.
     */
    private val broadcastReceiver: RenneTiaReceiver = RenneTiaReceiver(this)

    companion object {
        // Volatile so the unlocked first read in RenneTiaOwnerHelper.getOrCreate sees a fully
        // published instance.
        @Volatile
        @JvmField
        var instance: RenneTiaManager? = null

        // Guarded by lock. True from a completed initialize2 (or briefly while a failed one is
        // torn down) until dispose.
        @JvmField
        var registered = false

        // Serializes initialize2, dispose, release and instance creation; the ownership keys use
        // the map's own monitor instead.
        @JvmField
        val lock = Object()

        // Both keys are written together in tryAcquireOwner and removed together in clearOwner, so
        // the token and its update time stay paired.
        const val OWNER_TOKEN_KEY = "rennetia_owner_token"
        const val OWNER_UPDATE_TIME_KEY = "rennetia_owner_update_time"

        // Returns true when the holder already owns, or wins and initialization does not throw;
        // false for a null holder, a lost election or a failed initialization.
        @JvmStatic
        fun tryAcquireOwner(
            sysUiContext: Context,
            pluginContext: Context,
            ownerHandle: OwnerTokenHolder?,
            isSupport: () -> Boolean
        ): Boolean {

            // A null holder, or one without a handle, cannot compete.
            val (token, updateTime) = ownerHandle?.handle ?: return false

            // 1. Owner election — store token + updateTime atomically
            val previousOwner = synchronized(AlmeNexStaticValue.sHashMap) {
                val currentToken = AlmeNexStaticValue.sHashMap[OWNER_TOKEN_KEY]
                // A missing or non-numeric stored time counts as 0, so any holder with a positive
                // update time takes over such an owner.
                val currentUpdateTime = (AlmeNexStaticValue.sHashMap[OWNER_UPDATE_TIME_KEY] as? Number)?.toLong() ?: 0L

                // Same owner — skip re-initialization
                if (token == currentToken) {
                    // This return leaves the inline synchronized block, which releases the map's
                    // lock, and skips both the broadcast and initialize2.
                    return true
                }

                // Newer update times win and ties go to the current owner: stored 2000 against
                // ours 2000 returns false, stored 1000 against ours 2000 takes over.
                if (currentToken != null && currentUpdateTime >= updateTime) {
                    return false
                }

                // Atomically update both keys under the lock
                AlmeNexStaticValue.sHashMap[OWNER_TOKEN_KEY] = token
                AlmeNexStaticValue.sHashMap[OWNER_UPDATE_TIME_KEY] = updateTime

                // A stored token that is not a String yields null here, so no broadcast is sent
                // for it.
                currentToken as? String
            }

            // Notify the outgoing owner via broadcast
            val broadcastT =
                if (previousOwner != null) Intent("com.samsung.android.rennetia.action.RENNETIA_OWNER_CHANGED").apply {
                    // Delivered only inside this package, carrying the winning token.
                    `package` = sysUiContext.packageName
                    putExtra(OWNER_TOKEN_KEY, token)
                }
                else null

            if (broadcastT != null) {
                sysUiContext.sendBroadcast(broadcastT)
            }

            // 2. Initialize; on failure ownership is rolled back
            try {
                // getOrCreate reuses any existing instance whatever its token, and initialize2
                // returns early when unsupported or already registered; this still returns true in
                // those cases.
                RenneTiaOwnerHelper.getOrCreate(sysUiContext, pluginContext, token, isSupport).initialize2()
                return true
            } catch (ex: Exception) {
                // Init failed — roll back ownership
                RenneTiaOwnerHelper.clearOwner(token)
                // Only an instance created for this token is torn down; an instance of another
                // owner is left in place.
                synchronized(lock) {
                    if (instance?.ownerToken == token) {
                        // Marked registered so dispose tears down whatever initialize2 created
                        // before it threw.
                        registered = true
                        instance?.dispose()
                        // Clearing the instance lets the next getOrCreate build a new manager.
                        instance = null
                    }
                }
                Log.e("FS.Manager", "Error during RenneTia initialization", ex)
                return false
            }
        }

        // Disposes the current manager if it belongs to [ownerToken] and gives up ownership.
        @JvmStatic
        fun release(ownerToken: OwnerTokenHolder?) {
            // Dispose runs under the companion lock; the ownership keys are cleared afterwards
            // under the map's monitor, and only if they still hold this token.
            ownerToken?.handle?.let { handle ->
                val token = handle.token
                synchronized(lock) {
                    if (instance?.ownerToken == token) {
                        instance?.dispose()
                        instance = null
                    }
                }
                RenneTiaOwnerHelper.clearOwner(token)
            }
        }
    }

    /**
     * Does nothing unless registered, so repeated calls are harmless; each step clears what a
     * later initialize2 rebuilds.
     */
    fun dispose() {
        synchronized(lock) {
            if (!registered) return
            // 1. Unregister broadcast receiver first
            try {
                // Throws if the receiver was never registered, as when initialize2 failed before
                // step 6; the error is logged and teardown continues.
                systemUiContext.unregisterReceiver(broadcastReceiver)
            } catch (e: Exception) {
                Log.e("FS.Manager", "Failed to unregister broadcastReceiver + " + e.message)
            }
            // 2. Hide the floating panel
            collectionJob?.startHideFlow()
            // 3. End lifecycle
            val regState = lifecycleRegistry.currentState
            // LifecycleRegistry rejects moving from INITIALIZED straight to DESTROYED, so a
            // registry that never started is left as it is.
            if (regState != Lifecycle.State.INITIALIZED) {
                lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
            }
            // 4. Cancel plugin coroutines
            collectionJob?.EVENT_SCOPE?.let { scope ->
                scope.cancel(null)
            }
            // Nulled only after the hide call and the scope cancel above, so both still reach the
            // controller.
            collectionJob = null
            // 5. Release plugin component resources
            pluginComponents?.scope?.let { scope ->
                scope.cancel(null)
            }
            pluginComponents = null
            // 6. Clean up dead references
            settings = null
            viewModelStore.clear()
            // The container is shared through DiHolder, so it is torn down under DiHolder's own
            // lock; the next initialize2 rebuilds it through DiHolder.initialize.
            synchronized(DiHolder.lock) {
                DiHolder.container?.let { helper ->
                    helper.job.cancel(null)
                    helper.instances.clear()
                }
                DiHolder.container = null
            }
            // 7. Cancel service coroutines
            coroutineScope?.let { scope ->
                scope.cancel(null)
            }
            coroutineScope = null
            // 8. Log + mark unregistered
            Log.d("FS.Manager", "RenneTiaManager disposed")
            // Cleared last, so an uncaught exception in an earlier step leaves the manager marked
            // registered.
            registered = false
        }
    }

    /**
     * Builds everything dispose removes. isSupport is checked before taking the lock, and
     * exceptions propagate to tryAcquireOwner, which rolls back ownership.
     */
    fun initialize2() {
        if (!isSupport.invoke()) return
        synchronized(lock) {
            if (registered) return
            // 1. Set up DI and service coroutines
            DiHolder.initialize(systemUiContext)
            // A new scope on each initialization, because dispose cancelled the previous one.
            coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
            if (lifecycleRegistry.currentState == Lifecycle.State.DESTROYED) {
                lifecycleRegistry = LifecycleRegistry(this)
            }
            // performRestore may run only once per controller, so re-initialization after dispose
            // skips it.
            if (!savedStateController.savedStateRegistry.isRestored) {
                savedStateController.performRestore(null)
            }
            // 2. Get DI-provided settings
            val temp = DiHolder.container
                ?: throw IllegalStateException("ManualDI is not initialized. Call initialize() first.")
            // The missing-container exception above reaches tryAcquireOwner's rollback like any
            // other failure.
            settings = temp.get(WidgetRepository::class) as WidgetRepository
            // 3. Create plugin components
            pluginComponents = ExternalDisplayController(
                temp.requireContext(),
                pluginContext,
                temp.get(WidgetRepository::class) as WidgetRepository,
                temp.get(FoldStateHolder::class) as FoldStateHolder,
            )
            // 4. Set up plugin collection
            collectionJob = temp.createPluginEnvironment(
                pluginContext,
                this,
                this,
                this,
                FsLifecycleSetup(this, 0),
                FsLifecycleSetup(this, 1),
            )
            // 5. Set up own flows + event handling
            val cameraRepo = temp.get(CameraRepo::class) as CameraRepo
            // Nullable camera states produced by CameraMonitorStarter inside the channelFlow's
            // producer scope.
            val monitorFlow = channelFlow { CameraMonitorStarter(cameraRepo).invoke(this) }
            // Every state, null included and before debouncing, reaches onCameraMonitorUpdate;
            // only settled states go on to the panel.
            val cameraScopeFlow = monitorFlow.onEach { onCameraMonitorUpdate(it) }
            val converted = cameraScopeFlow.filterNotNull()
            val durationT = 300.toDuration(DurationUnit.MILLISECONDS)
            // Keeps only the last state of a burst: states at 0 ms and 100 ms followed by silence
            // emit just the second one, at 400 ms.
            val delayed = converted.debounce(durationT)
            // Drops a settled state equal to the last one delivered.
            val throttledFlow = delayed.distinctUntilChanged()
            // eventFlow values join without debounce, so they act at once.
            val merged = merge(throttledFlow, eventFlow)
            val modeChangeFlow = merged.onEach(this::handleFloatingPanelModeChange)
            // Runs until dispose cancels coroutineScope; the non-null assertion holds because step
            // 1 created the scope under the same lock.
            modeChangeFlow.launchIn(coroutineScope!!)
            // 6. Register broadcast receiver
            val intentFilter = IntentFilter().apply {
                addAction("com.samsung.android.rennetia.action.SHOW_DIALOG")
                addAction("com.samsung.android.rennetia.action.TURN_ON_EXT_DISPLAY")
                addAction("com.samsung.android.rennetia.action.SETTINGS_CHANGED")
                addAction("com.samsung.android.rennetia.action.RENNETIA_OWNER_CHANGED")
            }
            // Only senders holding WRITE_SECURE_SETTINGS reach this receiver. Registering after
            // every other step means a failure above leaves no receiver registered.
            systemUiContext.registerReceiver(
                broadcastReceiver,
                intentFilter,
                "android.permission.WRITE_SECURE_SETTINGS",
                null,
                2
            )
            // 7. Final state
            Log.d("FS.Manager", "RenneTiaManager initialized")
            // Set only after every step succeeded; a throw above leaves it false until
            // tryAcquireOwner's rollback sets it for dispose.
            registered = true
        }
    }

    // Each camera state reaches the cover-screen controller, whether or not it changes the panel.
    private suspend fun onCameraMonitorUpdate(state: CameraState?) {
        // After dispose, pluginComponents is null and the state is ignored.
        val controller = pluginComponents ?: return
        if (state != null) {
            CameraStateLambda.setCameraState(controller, state.isActive, state.clientName)
        }
    }

    // A camera state shows or hides the floating button; the dialog states show the panel as a
    // dialog or hide it.
    private suspend fun handleFloatingPanelModeChange(mode: FloatingPanelMode) {
        // Events arriving after dispose, when collectionJob is null, are dropped.
        val controller = collectionJob ?: return
        when (mode) {
            is CameraState -> {
                controller.isDialogMode = false
                controller.EVENT_BUS.emit(mode.isActive)
            }
            ShowDialogState -> {
                controller.isDialogMode = true
                controller.EVENT_BUS.emit(true)
            }
            // Hiding leaves isDialogMode as it was; only a later camera state sets it back to
            // false.
            HideDialogState -> controller.EVENT_BUS.emit(false)
        }
    }

    override val savedStateRegistry: SavedStateRegistry
        get() = savedStateController.savedStateRegistry

    /**
     * Reads the current registry, which initialize2 may have replaced.
     */
    override val lifecycle: LifecycleRegistry
        get() = lifecycleRegistry
}
