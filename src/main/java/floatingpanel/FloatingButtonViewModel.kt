package floatingpanel

import analytics.logging.AnalyticsFacade
import android.util.Log
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.samsung.android.analytics.SAEvent.FlipShot.BrightnessButton
import com.samsung.android.analytics.SAEvent.FlipShot.ReverseButton
import com.samsung.android.analytics.SAEvent.FlipShot.ShowDialog
import com.samsung.android.analytics.SAEvent.FlipShot.VisibleButton
import app.priretor.widget.FlowTransform
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import app.model.ExtDisplaySettings
import app.model.LazyValueFactory
import app.data.WidgetRepository

/**
 * Merges repository flows with the controller's dismiss state into panel state. Each cast of
 * coordinateManager to FloatingPanelController throws ClassCastException if another
 * ClearHistoryAction is passed.
 */
class FloatingButtonViewModel(
    private val renneTiaViewerRepo: WidgetRepository,
    private val coordinateManager: ClearHistoryAction
) : BaseViewModel<FloatingPanelState, WidgetEvent>() {

    init {
        Log.d("FS.FloatingViewModel", "Floating button ViewModel init")

        // Combine the repository flows with the controller flow while the ViewModel is alive
        FlowTransform(
            arrayOf(
                renneTiaViewerRepo.statusFlow,
                renneTiaViewerRepo.configs,
                renneTiaViewerRepo.settings,
                (coordinateManager as FloatingPanelController).dismissStateFlow
            ),
            PanelStateSyncLambda(this, null)
        ).launchIn(viewModelScope)

        // Both tasks run on viewModelScope, so they are cancelled when the ViewModel is cleared.
        viewModelScope.launch(block = PanelTaskLambda(this, null, 0))

        viewModelScope.launch(block = PanelTaskLambda(this, null, 1))
    }

    override fun onCleared() {
        super.onCleared()
        Log.d("FS.FloatingViewModel", "Floating button ViewModel cleared")
    }

    override fun createState(): FloatingPanelState {
        return FloatingPanelState(true, ButtonSide.LEFT, ExtDisplaySettings(), "", persistentListOf())
    }

    // Handles user interactions for all event types
    override fun handleEvent(event: WidgetEvent) {
        when (event) {
            is ShowDialogEvent -> {
                val boolean = event.show
                val controller = coordinateManager
                if (boolean) {
                    val c = controller as FloatingPanelController
                    val message = c.pendingMessage
                    // A null pending message is reported as "Unknown" rather than skipped.
                    val event = ShowDialog(message ?: "Unknown")
                    AnalyticsFacade.sendEventForScreen(event, "MULP030")
                    // This runs on the controller's scope, not viewModelScope, so its lifetime
                    // follows the controller.
                    c.scope.launch(block = SliderStateLambda(c, null, 4))
                } else {
                    val c = controller as FloatingPanelController
                    c.scope.launch(block = SliderStateLambda(c, null, 3))
                }
            }

            is VisibleButtonEvent -> {
                val boolean = event.visible
                val event = VisibleButton(boolean)
                AnalyticsFacade.sendEventForScreen(event, "MULP040")
                // Analytics is sent at once, while the repository write happens later in a
                // coroutine.
                viewModelScope.launch { renneTiaViewerRepo.setButtonVisible(boolean) }
            }

            is ReverseButtonEvent -> {
                val boolean = event.reversed
                AnalyticsFacade.sendEvent(ReverseButton(boolean))
                viewModelScope.launch { renneTiaViewerRepo.setReversed(boolean) }
            }

            is CloseEvent -> emit(LazyValueFactory(13))

            is WidgetSelected -> {
                val string = event.widget.id
                viewModelScope.launch { renneTiaViewerRepo.selectWidget(string) }
            }

            is GalleryContext -> {
                val gallerycontext = event.value
                viewModelScope.launch { renneTiaViewerRepo.setGalleryContext(gallerycontext) }
            }

            is BrightnessEvent -> {
                // Analytics gets the brightness times ten, truncated. For example, 0.47 gives 4.
                // The repository gets the unscaled value.
                val progress = (event.brightness * 10).toInt()
                AnalyticsFacade.sendEvent(BrightnessButton(progress))
                val float = event.brightness
                viewModelScope.launch { renneTiaViewerRepo.setBrightness(float) }
            }
        }
    }
}
