package floatingpanel

import android.content.Context
import android.util.Log
import android.view.WindowManager
import app.common.coroutine.setHiding
import app.data.WidgetRepository
import app.filesystem.RenneTiaManager
import app.filesystem.FsLifecycleSetup
import app.widget.config.OpenRenneTiaSettingsAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.FloatingButtonPosInfo
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref
import kotlin.math.hypot
import ui.task.SnapStrategy
import java.lang.reflect.Field

/**
 * Controls the lifecycle of the floating overlay.
 *
 * @param onShow Called before the overlay becomes visible.
 * @param onHide Called after the overlay is dismissed and cleaned up.
 */
class FloatingPanelController(
    private val sysUiContext: Context,
    private val pluginContext: Context,
    val lifecycleOwner: RenneTiaManager,
    val viewModelStoreOwner: RenneTiaManager,
    val savedStateRegistryOwner: RenneTiaManager,
    val rennetiaViewerRepo: WidgetRepository,
    private val onShow: FsLifecycleSetup,
    private val onHide: FsLifecycleSetup,
) : FloatingPanelActions {

    companion object {
        /** Whether the floating button panel is currently visible */
        var sPanelVisible = false
    }

    /** Serializes show/hide operations. */
    private val EVENT_MUTEX = Mutex()
    /**
     * SupervisorJob keeps one failed child from cancelling the others. Main is used because window
     * and dialog calls are made from these coroutines.
     */
    val EVENT_SCOPE: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    var dialog: FloatingButtonDialog? = null
    var dragItem: ScreenInfo? = null
    private var floatingView: FloatingPanelView? = null

    internal var viewState: FloatingButtonState? = null
    private val _dialogWidthDp = 68
    /**
     * true shows the panel, false hides it. There is no replay, so a value emitted before the init
     * collector subscribes is dropped.
     */
    val EVENT_BUS = MutableSharedFlow<Boolean>()

    internal var isDialogMode = false

    // Pending message; cleared when the hide flow starts
    internal var pendingMessage: String? = null

    val _showState = MutableStateFlow(PanelPosition())
    val _showStateFlow: StateFlow<PanelPosition> = _showState.asStateFlow()

    var viewBinder = SnapStrategy.PORTRAIT
    private val dragHandler = CloseIconController(sysUiContext, lifecycleOwner, viewModelStoreOwner, savedStateRegistryOwner)
    val _dismissState = MutableStateFlow(FloatingButtonState())
    val _dismissStateFlow: StateFlow<FloatingButtonState> = _dismissState.asStateFlow()
    // Set once the saved position has been read from the provider.
    private var positionLoaded = false

    init {
        // conflate keeps only the latest visibility when events arrive faster than they are
        // handled. After catch logs an error the collection ends, and later events are no longer
        // handled.
        EVENT_BUS.conflate()
            .onEach { visible -> if (visible) showPanel() else hidePanel() }
            .catch { throwable ->
                Log.e("FS.FloatingPanelCtr", "Event bus error", throwable)
            }.launchIn(EVENT_SCOPE)
    }

    private suspend fun clearDialog() {
        EVENT_MUTEX.withLock {
            // Does nothing once dismissDialog has cleared the field, so it only reacts to
            // dismissals that did not go through dismissDialog.
            dialog?.let { d ->
                dialog = null
                if (isDialogMode) {
                    sPanelVisible = false
                    onHide()
                } else if (sPanelVisible) {
                    addFloatingView()
                }
            }
        }
    }

    /** Dismiss the dialog and recreate the overlay. */
    internal suspend fun recreateOverlay() {
        EVENT_MUTEX.withLock {
            if (dialog == null) return
            dismissDialog()
            if (isDialogMode) {
                sPanelVisible = false
                onHide()
            } else {
                addFloatingView()
            }
        }
    }

    /** Hide the floating button overlay (mutex-serialized). */
    private suspend fun hidePanel() {
        EVENT_MUTEX.withLock {
            // A repeated hide returns here, so onHide is not called twice.
            if (!sPanelVisible && floatingView == null && dialog == null) {
                Log.d("FS.FloatingPanelCtr", "Floating panel already hidden, ignoring hide request")
                return
            }

            EVENT_SCOPE.launch { _showState.emit(PanelPosition()) }
            try {
                dismissDialog()
                removeFloatingView()
                Log.d("FS.FloatingPanelCtr", "Floating panel hidden successfully")
                // Reached only if nothing above throws. A throw skips onHide and leaves
                // sPanelVisible set.
                sPanelVisible = false
                onHide()
            } catch (e: Throwable) {
                Log.e("FS.FloatingPanelCtr", "Failed to hide floating panel", e)
            }
        }
    }

    /** Show the floating button overlay (mutex-serialized). */
    private suspend fun showPanel() {
        EVENT_MUTEX.withLock {
            if (!sPanelVisible) {
                onShow()
                sPanelVisible = true
                _showState.value = PanelPosition()

                try {
                    if (isDialogMode) {
                        showDialog()
                    } else {
                        addFloatingView()
                    }
                    Log.d("FS.FloatingPanelCtr", "Floating panel shown successfully")
                } catch (e: Throwable) {
                    // Undoes any partial show and calls onHide, so every onShow is matched by an
                    // onHide.
                    Log.e("FS.FloatingPanelCtr", "Failed to show floating panel", e)
                    removeFloatingView()
                    dismissDialog()
                    sPanelVisible = false
                    onHide()
                }
            } else {
                // Already visible: dialog mode swaps the floating view for the dialog. Otherwise a
                // view is added only when neither exists.
                if (isDialogMode) {
                    removeFloatingView()
                    showDialog()
                } else {
                    if (floatingView == null && dialog == null) {
                        addFloatingView()
                    }
                }
            }
        }
    }

    /** Replace the floating view with the dialog while the panel is visible (mutex-serialized). */
    internal suspend fun restorePanel() {
        EVENT_MUTEX.withLock {
            if (!sPanelVisible) return
            removeFloatingView()
            showDialog()
        }
    }

    private fun addFloatingView() {
        // Prevents adding a second view to the window manager.
        if (floatingView != null) return
        val windowManager =
            sysUiContext.getSystemService(android.content.Context.WINDOW_SERVICE) as WindowManager

        val layoutParams = WindowManager.LayoutParams(-2, -2, 2038, 525096, -3)
        // privateFlags is a hidden field; failures are ignored
        try {
            val field: Field = WindowManager.LayoutParams::class.java.getField("privateFlags")
            field.isAccessible = true
            // ORs the bits in, keeping flags already set.
            field.setInt(layoutParams, field.getInt(layoutParams) or 0x20000040)
        } catch (_: Throwable) {
        }

        floatingView = FloatingPanelView(
            sysUiContext,
            pluginContext,
            this,
            lifecycleOwner,
            viewModelStoreOwner,
            savedStateRegistryOwner
        )
        floatingView?.let { windowManager.addView(it, layoutParams) }
    }

    /**
     * Clearing the field and the listener before dismissing keeps this dismissal from launching
     * clearDialog, which is left to dismissals the dialog reports itself.
     */
    private fun dismissDialog() {
        val localDialog = dialog ?: return
        dialog = null
        localDialog.setOnDismissListener(null)
        try {
            if (localDialog.isShowing) {
                localDialog.dismiss()
            }
        } catch (e: Throwable) {
            Log.e("FS.FloatingPanelCtr", "Failed to dismiss floating panel dialog", e)
        }
    }

    /** Converts the base size in dp to pixels. */
    override fun dpToPx(): Int {
        // Truncates toward zero, e.g. 68 dp at density 2.5 gives 170 px, and at 1.33 gives 90
        // (90.44 truncated).
        return (_dialogWidthDp * sysUiContext.resources.displayMetrics.density).toInt()
    }

    /** Clears the pending message and starts the hide flow. */
    override fun startHideFlow() {
        // Does not remove any view itself.
        pendingMessage = null
        EVENT_SCOPE.launch { _showState.emit(PanelPosition()) }
    }

    /** Show the close icon for the current drag item */
    override suspend fun onDragStarted() {
        val params = dragItem ?: return
        dragHandler.showCloseIcon(params)
        Log.d("FS.FloatingPanelCtr", "Drag started, close icon shown")
    }

    /** Moves the button with the finger, by the distance since the last move. */
    suspend fun dragBy(dx: Float, dy: Float) {
        val position = _showState.value
        _showState.value = position.copy(x = position.x + dx, y = position.y + dy)
        // The close button turns red while the button is over it.
        val screen = dragItem ?: return
        dragHandler.active = isOverCloseIcon(_showState.value, screen)
    }

    // Whether the button's centre lies within the close icon's size of the icon's centre.
    private fun isOverCloseIcon(position: PanelPosition, screen: ScreenInfo): Boolean {
        val px = dpToPx()
        val centerX = position.x + px / 2f
        val centerY = position.y + px / 2f
        val closeSize = dragHandler.sizePx()
        val closeX = screen.screenWidthPx / 2f
        val closeY = screen.screenHeightPx - screen.insetBottom - dragHandler.marginPx() - closeSize / 2f
        return hypot(centerX - closeX, centerY - closeY) < closeSize
    }

    /**
     * Dropped on the close icon, the panel hides; anywhere else the button snaps to the nearer
     * edge and keeps its height as a ratio, which survives a rotation.
     */
    suspend fun onDragEnded() {
        val screen = dragItem ?: return
        val px = dpToPx()
        val position = _showState.value
        val centerX = position.x + px / 2f
        dragHandler.hideCloseIcon()
        if (isOverCloseIcon(position, screen)) {
            Log.d("FS.FloatingPanelCtr", "Dropped on close icon")
            hidePanel()
            return
        }
        val free = (screen.screenHeightPx - screen.insetTop - screen.insetBottom - px).coerceAtLeast(1)
        val state = FloatingButtonState(
            positionRatio = ((position.y - screen.insetTop) / free).coerceIn(0f, 1f),
            side = if (centerX < screen.screenWidthPx / 2f) ButtonSide.LEFT else ButtonSide.RIGHT
        )
        _dismissState.value = state
        _showState.value = viewBinder.calculatePosition(state, screen, px)
        // The provider keeps side and ratio, so the button comes back where it was left.
        withContext(Dispatchers.IO) {
            rennetiaViewerRepo.saveFloatingButtonInfo(FloatingButtonPosInfo(state.positionRatio, state.side.ordinal))
        }
    }

    /** Places the button for the new rotation from its saved side and ratio. */
    suspend fun restoreStateForOrientationChange(screenInfo: ScreenInfo) {
        // The first placement takes the side and ratio the provider kept; later ones keep the
        // button where it is.
        if (!positionLoaded) {
            positionLoaded = true
            withContext(Dispatchers.IO) { rennetiaViewerRepo.loadFloatingButtonInfo() }?.let { info ->
                _dismissState.value = FloatingButtonState(info.ratio, ButtonSide.entries.getOrElse(info.side) { ButtonSide.LEFT })
            }
        }
        _showState.value = viewBinder.calculatePosition(_dismissState.value, screenInfo, dpToPx())
    }

    private suspend fun removeFloatingView() {
        val view = floatingView ?: return
        try {
            // Errors here are ignored so removal from the window manager still happens.
            view.setHiding()
        } catch (_: Throwable) {
        }
        try {
            val windowManager =
                sysUiContext.getSystemService(android.content.Context.WINDOW_SERVICE) as WindowManager
            windowManager.removeView(view)
        } catch (e: Throwable) {
            Log.e("FS.FloatingPanelCtr", "Failed to remove floating button view", e)
        }
        // Cleared even when removeView failed, so a later add creates a new view.
        floatingView = null
    }

    private fun showDialog() {
        // A dialog that exists but is not showing is replaced by a new one.
        if (dialog?.isShowing == true) return

        val versionDialogRef = Ref.ObjectRef<FloatingButtonDialog>()
        val versionDialogCallback = OpenRenneTiaSettingsAction(versionDialogRef, this)

        val localDialog = FloatingButtonDialog(
            sysUiContext,
            pluginContext,
            this,
            lifecycleOwner,
            viewModelStoreOwner,
            savedStateRegistryOwner,
            versionDialogCallback
        )
        // clearDialog suspends and takes the mutex, so it runs in a new coroutine rather than
        // inside the listener.
        localDialog.setOnDismissListener { EVENT_SCOPE.launch { clearDialog() } }
        // Set after construction so the callback can reach the dialog it was created for.
        versionDialogRef.element = localDialog
        dialog = localDialog
        localDialog.show()
    }
}
