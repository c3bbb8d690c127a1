/*
 * Immutable UiState snapshot for the floating button and panel, read by drawFloatingButton for its
 * side and corner animation.
 */
package floatingpanel

import mvi.UiState
import app.model.ExtDisplaySettings
import app.model.WidgetConfigs

data class FloatingPanelState(
    val launchAnimationState: Boolean,
    val buttonSide: ButtonSide,
    val extPanelSettings: ExtDisplaySettings,
    val prevSelectedWidgetId: String,
    val widgetConfigs: WidgetConfigs,
) : UiState
