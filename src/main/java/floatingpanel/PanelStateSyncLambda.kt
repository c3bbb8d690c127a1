/*
 * Suspending callable that bundles the panel settings, widget list, color string and button icon
 * into one PanelStateCopy and hands it to viewModel.updateState.
 */
package floatingpanel

import app.allapps.viewdata.PanelStateCopy
import app.model.ExtDisplaySettings
import app.model.WidgetConfig

internal class PanelStateSyncLambda(private val viewModel: FloatingButtonViewModel) {
    /**
     * The parameter order differs from PanelStateCopy's constructor, which takes the icon first
     * and the widgets last.
     */
    suspend operator fun invoke(
        extPanelSettings: ExtDisplaySettings,
        widgets: List<WidgetConfig>,
        color: String,
        icon: FloatingButtonState
    ) {
        // All arguments go out as a single PanelStateCopy (PickerAction's type 1).
        viewModel.updateState(
            PanelStateCopy(icon, extPanelSettings, color, widgets)
        )
    }
}
