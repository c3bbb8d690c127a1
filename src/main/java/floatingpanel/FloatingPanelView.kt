/*
 * Hosts the floating button's Compose content in a FrameLayout and turns finger movement into
 * drags reported to the FloatingPanelController. Touches inside a 10 px slop pass through to the
 * content. Once past it, the children get a cancel and later moves go to dragBy as per-event
 * deltas. On attach and on configuration change, the view measures the screen, picks a
 * SnapStrategy for the rotation and hands both to the controller. The controller emits positions
 * that are written back into the window's layout params, collected in a main-thread scope that
 * lives from attach to detach.
 */
package floatingpanel

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.callback.FloatingButtonViewModelFactory
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.filesystem.RenneTiaManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ui.task.SnapStrategy
import kotlin.math.abs

class FloatingPanelView(
    context: Context,
    private val pluginContext: Context,
    val coordinateManager: FloatingPanelController,
    lifecycleOwner: RenneTiaManager,
    viewModelStoreOwner: RenneTiaManager,
    savedStateRegistryOwner: RenneTiaManager
) : FrameLayout(context) {

    /**
     * Threshold in raw pixels, not scaled by density; a gesture becomes a drag only once either
     * axis moves further than this.
     */
    private val touchSlop = 10F
    /**
     * Raw position at ACTION_DOWN; the slop is tested against total movement from this point.
     */
    private var downRawX = 0F
    private var downRawY = 0F
    /**
     * Raw position at the previous drag step, so each move reports only the distance since the
     * last one.
     */
    private var lastRawX = 0F
    private var lastRawY = 0F
    /**
     * Set from the move that crosses the slop until UP or CANCEL; while set, this view consumes
     * moves instead of passing them down.
     */
    private var dragging = false
    private val windowManagerLazy = lazy { context.getSystemService(WindowManager::class.java) as WindowManager }
    private val windowManager: WindowManager by windowManagerLazy


    /**
     * A var because onAttachedToWindow replaces it, since a cancelled scope can't launch again;
     * SupervisorJob keeps one failed launch from cancelling the others.
     */
    private var scope =
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var composeView: ComposeView? = null

    init {
        setLayoutTransition(null)
        // Starts hidden; onAttachedToWindow makes it visible 50 ms after attach.
        setVisibility(View.INVISIBLE)

        // The ComposeView looks these owners up in its view tree, so they are set before it is
        // added and composed.
        setViewTreeLifecycleOwner(lifecycleOwner)
        setViewTreeSavedStateRegistryOwner(savedStateRegistryOwner)
        setViewTreeViewModelStoreOwner(viewModelStoreOwner)

        val cv = ComposeView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT)

            // The composition is disposed when the view leaves the window; onDetachedFromWindow
            // also disposes and removes it.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnDetachedFromWindow
            )

            setContent {
                // The view model lives in the manager's store, so the button and the panel share it.
                val viewModel: FloatingButtonViewModel = viewModel(
                    factory = FloatingButtonViewModelFactory(coordinateManager.rennetiaViewerRepo, coordinateManager)
                )
                val state by viewModel.state.collectAsState()
                drawFloatingButton(
                    modifier = Modifier,
                    state = state,
                    onOpenPanel = { viewModel.onUiEvent(ShowDialogEvent(it)) },
                    size = 48.dp,
                )
            }
        }

        composeView = cv
        addView(cv)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {

            // Each new gesture resets drag tracking and is passed to the children, so taps still
            // reach the button.
            MotionEvent.ACTION_DOWN -> {
                downRawX = ev.rawX
                downRawY = ev.rawY
                lastRawX = ev.rawX
                lastRawY = ev.rawY
                dragging = false
                return super.dispatchTouchEvent(ev)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = ev.rawX - downRawX
                val dy = ev.rawY - downRawY


                // For example, with the down at x=100, a move to x=111 gives dx=11 > 10 and starts
                // the drag, while a move to x=110 does not.
                if (!dragging && (abs(dx) > touchSlop || abs(dy) > touchSlop)) {
                    dragging = true
                    scope.launch{ coordinateManager.onDragStarted() }
                    // Children that saw the DOWN get a copy of this event marked CANCEL so they
                    // drop the press; the copy comes from a pool and is recycled after use.
                    val cancel = MotionEvent.obtain(ev).apply { action = MotionEvent.ACTION_CANCEL }
                    super.dispatchTouchEvent(cancel)
                    cancel.recycle()
                }

                if (dragging) {
                    // On the move that starts the drag, lastRawX still holds the down point, so
                    // the first step carries the whole distance (11 in the example above). After
                    // that each step is relative: from 111 to 118 gives 7.
                    val frameDx = ev.rawX - lastRawX
                    val frameDy = ev.rawY - lastRawY
                    // Each step is launched on the main dispatcher, so dragBy runs after this
                    // handler returns, not inline.
                    scope.launch{coordinateManager.dragBy(frameDx, frameDy)}
                    lastRawX = ev.rawX
                    lastRawY = ev.rawY
                    return true
                }

                return super.dispatchTouchEvent(ev)
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Consuming the release keeps it from the children, which were already cancelled,
                // so a drag never ends as a click.
                if (dragging) {
                    dragging = false
                    scope.launch{ coordinateManager.onDragEnded() }
                    return true
                }
                // Without a drag, UP and CANCEL go to the children as usual, so a short touch acts
                // as a tap.
                return super.dispatchTouchEvent(ev)
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    companion object {
        /**
         * Applies the position and gravity to the window's layout params.
         */
        fun applyWindowPosition(view: FloatingPanelView, pos: PanelPosition) {
            try {
                // Only window-level layout params can be updated this way; for any other params
                // the method returns without changes.
                val lp = view.layoutParams as? WindowManager.LayoutParams ?: return

                lp.gravity = pos.gravity
                // Fractions are truncated toward zero; for example, 120.9 becomes 120.
                lp.x = pos.x.toInt()
                lp.y = pos.y.toInt()
                view.windowManager.updateViewLayout(view, lp)
            } catch (e: Exception) {
                // A failed update is logged and swallowed, so the collector in onAttachedToWindow
                // keeps running.
                Log.e("FS.FloatingPanelView", "Failed to update window position", e)
            }
        }
    }

    fun currentScreenInfo(): ScreenInfo {
        val wm = windowManager
        val metrics = wm.currentWindowMetrics
        val bounds = metrics.bounds
        // Ignoring visibility keeps bar and cutout sizes in the result even while the bars are
        // hidden.
        val insets = metrics.windowInsets.getInsetsIgnoringVisibility(
            WindowInsets.Type.statusBars() or
                    WindowInsets.Type.navigationBars() or
                    WindowInsets.Type.systemGestures() or
                    WindowInsets.Type.displayCutout()
        )

        val display = context.display
        @Suppress("DEPRECATION")
        val orientation = when (display.rotation) {
            Surface.ROTATION_0 -> Orientation.PORTRAIT
            Surface.ROTATION_90 -> Orientation.LANDSCAPE_90
            Surface.ROTATION_180 -> Orientation.PORTRAIT
            Surface.ROTATION_270 -> Orientation.LANDSCAPE_270
            else -> { Orientation.PORTRAIT }
        }

        return ScreenInfo(
            screenWidthPx = bounds.width(),
            screenHeightPx = bounds.height(),
            displayRotation = orientation,
            insetLeft = (insets.left.toFloat() * 0.5f).toInt(),
            insetRight = (insets.right.toFloat() * 0.5f).toInt(),
            insetTop = (insets.top.toFloat() * 0.5f).toInt(),
            insetBottom = (insets.bottom.toFloat() * 0.5f).toInt(),
            density = resources.displayMetrics.density
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rebuilding the scope gives each attach a live scope, even after the previous detach
        // cancelled it.
        scope.cancel()
        scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

        val screenInfo = currentScreenInfo()
        // The controller receives the screen info and strategy before the restore below reads
        // them.
        coordinateManager.dragItem = screenInfo
        coordinateManager.viewBinder = when (screenInfo.displayRotation) {
            Orientation.PORTRAIT -> SnapStrategy.PORTRAIT
            Orientation.LANDSCAPE_90 -> SnapStrategy.LANDSCAPE_90
            Orientation.LANDSCAPE_270 -> SnapStrategy.LANDSCAPE_270
        }

        // Restore for rotation
        coordinateManager.EVENT_SCOPE.launch{
            // This runs in the controller's EVENT_SCOPE, so cancelling this view's scope on detach
            // does not stop it.
            coordinateManager.restoreStateForOrientationChange(
                screenInfo = screenInfo,
            )
        }

        // Show the panel after a short delay
        scope.launch {
            // Because it is launched in this view's scope, the show is dropped if the view
            // detaches within the 50 ms.
            delay(50L)
            setVisibility(View.VISIBLE)
        }

        // Each emitted position is applied to the window; collection ends when the scope is
        // cancelled on detach.
        coordinateManager._showStateFlow
            .onEach { position ->
                applyWindowPosition(this@FloatingPanelView, position)
            }
            .launchIn(scope)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val screenInfo = currentScreenInfo()
        coordinateManager.dragItem = screenInfo
        coordinateManager.viewBinder = when (screenInfo.displayRotation) {
            Orientation.PORTRAIT -> SnapStrategy.PORTRAIT
            Orientation.LANDSCAPE_90 -> SnapStrategy.LANDSCAPE_90
            Orientation.LANDSCAPE_270 -> SnapStrategy.LANDSCAPE_270
        }
        // Unlike attach, this computes the position directly from the controller's stored dismiss
        // state with the new strategy, screen size and dpToPx value, instead of going through the
        // restore path.
        val left = coordinateManager.viewBinder.calculatePosition(
            coordinateManager._dismissState.value,
            screenInfo,
            coordinateManager.dpToPx()
        )
        coordinateManager._showState.value = left
    }

    /**
     * Cleanup when detached from window
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Runs only while a ComposeView is held; afterwards the field is null, so a second detach
        // skips this block.
        composeView?.let {
            it.disposeComposition()
            removeView(it)
            composeView = null
            Log.d("FS.FloatingPanelView", "Dispose compose view")
        }

        // Stops the pending drag calls, the delayed show and the position collection tied to this
        // view.
        scope.cancel()
    }
}
