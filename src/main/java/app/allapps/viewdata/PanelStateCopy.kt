package app.allapps.viewdata

import app.model.ExtDisplaySettings
import app.model.WidgetConfig
import app.model.WidgetConfigs
import floatingpanel.FloatingButtonState
import floatingpanel.FloatingPanelState

/**
 * PickerAction's type 1: rebuilds the floating panel's state from the button's state, the ext
 * display settings, the selected widget id and the widget list; the launch animation flag stays.
 */
class PanelStateCopy(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : (FloatingPanelState) -> FloatingPanelState {

    override fun invoke(p1: FloatingPanelState): FloatingPanelState {
        val buttonState = first as FloatingButtonState
        val pSettings = second as ExtDisplaySettings
        val selectedWidgetId = third as String
        val widgetConfigs = fourth as List<*>
        return p1.copy(
            buttonSide = buttonState.side,
            extPanelSettings = pSettings,
            prevSelectedWidgetId = selectedWidgetId,
            widgetConfigs = WidgetConfigs.from(widgetConfigs.filterIsInstance<WidgetConfig>())
        )
    }
}
