/*
 * Builds the UI state from the widget whose id matches the active package.
 */
package app.cover.widget

import app.model.ExtDisplaySettings
import app.model.WidgetConfig

internal object SelectDisplayLambda {
    operator fun invoke(
        widgets: List<WidgetConfig>,
        activePackage: String,
        settings: ExtDisplaySettings,
        rotation: Int
    ): UiState {
        // Falls back first to the first widget, then to a default WidgetConfig when the list is
        // empty, so a config is always found.
        val config = widgets.find { it.id == activePackage } ?: widgets.firstOrNull() ?: WidgetConfig()
        return UiState(
            selectedWidget = config,
            displaySetting = settings,
            rotation = rotation,
            cameraLenzDeadZoneDebug = settings.cameraLenzDeadZoneDebug
        )
    }
}
