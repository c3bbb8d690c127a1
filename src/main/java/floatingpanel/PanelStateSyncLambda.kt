package floatingpanel

import app.allapps.viewdata.PickerAction
import app.model.ExtDisplaySettings

internal class PanelStateSyncLambda(private val viewModel: FloatingButtonViewModel) {
    suspend operator fun invoke(
        extPanelSettings: ExtDisplaySettings,
        widgets: List<WidgetItem>,
        color: String,
        icon: FloatingButtonState
    ) {
        // All arguments go out as a single PickerAction whose first argument is always 1.
        viewModel.dispatch(
            PickerAction(1, icon, extPanelSettings, color, widgets)
        )
    }
}
