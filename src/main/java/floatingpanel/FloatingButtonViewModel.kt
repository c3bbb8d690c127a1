/*
 * The ViewModel turns WidgetEvents into repository writes, analytics events and controller calls,
 * and publishes FloatingPanelState built from repository and controller flows. The init block
 * wires the state stream and starts two background tasks, all in viewModelScope. onUiEvent then
 * handles each event type independently of the others.
 */
package floatingpanel

import analytics.logging.AnalyticsFacade
import android.util.Log
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.samsung.android.analytics.SAEvent.FlipShot.BrightnessButton
import com.samsung.android.analytics.SAEvent.FlipShot.ReverseButton
import com.samsung.android.analytics.SAEvent.FlipShot.ShowDialog
import com.samsung.android.analytics.SAEvent.FlipShot.VisibleButton
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import app.model.ExtDisplaySettings
import app.model.WidgetConfigs
import app.data.WidgetRepository

/**
 * Merges repository flows with the controller's dismiss state into panel state. Each cast of
 * coordinateManager to FloatingPanelController throws ClassCastException if another
 * FloatingPanelActions is passed.
 */
class FloatingButtonViewModel(
    internal val renneTiaViewerRepo: WidgetRepository,
    private val coordinateManager: FloatingPanelActions
) : BaseViewModel<FloatingPanelState, WidgetEvent>() {

    /**
     * combine emits only once all four flows have produced a value. After that it emits the latest
     * values together whenever any one of them changes. launchIn ties collection to
     * viewModelScope, so collection ends when the ViewModel is cleared.
     */
    init {
        Log.d("FS.FloatingViewModel", "Floating button ViewModel init")

        // Combine the repository flows with the controller flow while the ViewModel is alive
        combine(
                renneTiaViewerRepo.extDisplayState,
                renneTiaViewerRepo.configs,
                renneTiaViewerRepo.selectedId,
                (coordinateManager as FloatingPanelController)._dismissStateFlow,
            PanelStateSyncLambda(this)::invoke
        ).launchIn(viewModelScope)

        // Both tasks are PanelTaskLambda instances, created with 0 and 1, and they run
        // concurrently.
        viewModelScope.launch { PanelTaskLambda(this@FloatingButtonViewModel, 0)() }

        viewModelScope.launch { PanelTaskLambda(this@FloatingButtonViewModel, 1)() }
    }

    override fun onCleared() {
        super.onCleared()
        Log.d("FS.FloatingViewModel", "Floating button ViewModel cleared")
    }

    /**
     * This state is what the panel shows until combine's first emission.
     */
    override fun createInitialState(): FloatingPanelState {
        return FloatingPanelState(true, ButtonSide.LEFT, ExtDisplaySettings(), "", WidgetConfigs.from(emptyList()))
    }

    // Handles user interactions for all event types
    override fun onUiEvent(event: WidgetEvent) {
        // CloseEvent does no work here; it is passed on through emitEffect. FloatingButtonDialog
        // collects viewModel.effects and calls onLaunchSettings for each one.
        when (event) {
            is ShowDialogEvent -> {
                val boolean = event.show
                val controller = coordinateManager
                // When show is true, the pending message, or "Unknown" if it is null, is logged
                // under screen MULP030 before the panel is restored. These controller calls run in
                // the controller's EVENT_SCOPE, so clearing this ViewModel does not cancel them.
                if (boolean) {
                    val c = controller as FloatingPanelController
                    val message = c.pendingMessage
                    val event = ShowDialog(message ?: "Unknown")
                    AnalyticsFacade.sendEventForScreen(event, "MULP030")
                    c.EVENT_SCOPE.launch { c.restorePanel() }
                } else {
                    val c = controller as FloatingPanelController
                    c.EVENT_SCOPE.launch { c.recreateOverlay() }
                }
            }

            is VisibleButtonEvent -> {
                val boolean = event.visible
                val event = VisibleButton(boolean)
                AnalyticsFacade.sendEventForScreen(event, "MULP040")
                // Repository writes run in viewModelScope and are cancelled if the ViewModel is
                // cleared first.
                viewModelScope.launch { renneTiaViewerRepo.setButtonVisible(boolean) }
            }

            is ReverseButtonEvent -> {
                val boolean = event.reversed
                AnalyticsFacade.sendEvent(ReverseButton(boolean))
                viewModelScope.launch { renneTiaViewerRepo.setReversed(boolean) }
            }

            is CloseEvent -> emitEffect { CloseEvent }

            is WidgetSelected -> {
                val string = event.widget.id
                viewModelScope.launch { renneTiaViewerRepo.selectWidget(string) }
            }

            is BrightnessEvent -> {
                // Analytics receives the brightness scaled by 10 and truncated, so 0.57 becomes 5
                // and 0.99 becomes 9. The repository receives the unscaled float.
                val progress = (event.brightness * 10).toInt()
                AnalyticsFacade.sendEvent(BrightnessButton(progress))
                val float = event.brightness
                viewModelScope.launch { renneTiaViewerRepo.setBrightness(float) }
            }
        }
    }
}
