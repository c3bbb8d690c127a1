package app.cover.widget

import android.content.Context
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.util.Log
import android.view.Display
import android.view.WindowManager
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.data.WidgetRepository
import app.filesystem.RenneTiaManager
import app.filesystem.ShowDialogState
import app.model.CameraState
import app.priretor.widget.ExtDisplaySettingCollector
import app.widget.config.FoldStateHolder
import com.samsung.android.flipshot.FloatingPanelMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The RenneTia manager's controller of the widget viewer on the external (cover) display: it takes
 * the camera states and the ext-display switch the manager hands it, and shows the selected widget
 * on that display while the device is unfolded, the setting is on and a camera runs.
 */
class ExternalDisplayController(
    val context: Context,
    val pluginContext: Context,
    val repository: WidgetRepository,
    val foldStateHolder: FoldStateHolder,
) {
    // Cancelled by the manager's dispose.
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // The latest camera state is kept for a collector that starts later.
    val ready = MutableSharedFlow<CameraActiveState>(replay = 1)

    // TURN_ON_EXT_DISPLAY requests, true to show the viewer.
    val changes = MutableSharedFlow<Boolean>()

    // The camera client whose widget to show, or null to clear the display; a newer event cancels
    // the handling of the one before.
    val eventChannel = MutableSharedFlow<String?>()

    // The view on the external display, its window manager and display context while it is shown.
    var composeView: ComposeView? = null
    var windowManager: WindowManager? = null
    var displayContext: Context? = null
    var lifecycleOwner = DisplayLifecycleOwner()

    // Whether the last camera state was active, and how many watchdog checks in a row saw it not.
    var latestCameraState = false
    var watchdogInactiveCount = 0

    init {
        scope.launch {
            eventChannel.collectLatest { clientName ->
                if (clientName == null) ExtDisplayTask.clearView(this@ExternalDisplayController) else showView(clientName)
            }
        }
        // The panel's dialog counts as an active camera; its show and hide come in the manager's
        // mode flow, and it counts as hidden until the first of them.
        val dialogVisible = (RenneTiaManager.instance?.eventFlow ?: emptyFlow())
            .filter { it !is CameraState }
            .map<FloatingPanelMode, Boolean?> { it == ShowDialogState }
            .onStart { emit(null) }
        // No camera runs until one reports, so the dialog alone can show the display.
        ready.tryEmit(CameraActiveState(false, null))
        val cameraState = ready.onEach { latestCameraState = it.isActive }
        val collector = ExtDisplaySettingCollector(this)
        scope.launch {
            combine(foldStateHolder.foldState, repository.extDisplayState, cameraState, dialogVisible, DisplayStateLambda::invoke)
                .catch { Log.e("FS.ExtDisplay", "error in observeRenneTiaCondition", it) }
                .onCompletion { ExtDisplayCompletion.onCompletion(this@ExternalDisplayController) }
                .collect { collector(it) }
        }
        // Turning the setting off takes the view off at once, before the saved setting comes back.
        scope.launch {
            changes.collect { on -> if (!on) ExtDisplayTask.emitClear(this@ExternalDisplayController) }
        }
        scope.launch { ExtDisplayTask.watchdog(this@ExternalDisplayController) }
    }

    // Sends a camera state as if the camera had reported it; the watchdog sends an inactive one.
    suspend fun updateCameraState(isActive: Boolean) {
        ready.emit(CameraActiveState(isActive, null))
    }

    // Removes the view without the event channel, whose collector may already be cancelled.
    suspend fun clearDisplay() {
        ExtDisplayTask.clearView(this)
    }

    // Puts a compose view on the first display other than the default one, once; each call sets
    // its content to the widget the client names.
    private suspend fun showView(clientName: String) {
        // The viewer's data is read again unless the provider reports no change.
        withContext(Dispatchers.IO) { repository.dataSource.loadAllData() }
        var view = composeView
        if (view == null) {
            val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            val display = displayManager.displays.firstOrNull { it.displayId != Display.DEFAULT_DISPLAY }
            if (display == null) {
                Log.w("FS.ExtDisplay", "No external display")
                return
            }
            val displayContext = context.createDisplayContext(display)
            val windowManager = displayContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            view = ComposeView(displayContext).apply {
                setViewTreeLifecycleOwner(lifecycleOwner)
                setViewTreeSavedStateRegistryOwner(lifecycleOwner)
                setViewTreeViewModelStoreOwner(lifecycleOwner)
            }
            val layoutParams = WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT
            )
            windowManager.addView(view, layoutParams)
            this.displayContext = displayContext
            this.windowManager = windowManager
            composeView = view
            lifecycleOwner.lifecycleRegistry.currentState = Lifecycle.State.RESUMED
            Log.d("FS.ExtDisplay", "View added to external display ${display.displayId}")
        }
        val rotation = displayContext?.display?.rotation ?: 0
        view.setContent {
            val widgets by repository.configs.collectAsState()
            val settings by repository.extDisplayState.collectAsState()
            ExtDisplayContent(SelectDisplayLambda(widgets, clientName, settings, rotation))
        }
    }

    companion object {
        suspend fun onDisplayEnabled(controller: ExternalDisplayController, clientName: String?) {
            // A shown display always has a client: the camera's or, for the dialog, the camera app.
            controller.eventChannel.emit(clientName ?: "")
        }

        suspend fun onDisplayDisabled(controller: ExternalDisplayController) {
            ExtDisplayTask.emitClear(controller)
        }
    }
}
