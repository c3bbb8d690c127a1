/*
 * Holds the selected widget, display settings, rotation and a three-part debug value together.
 */
package app.cover.widget

import app.model.ExtDisplaySettings
import app.model.WidgetConfig

data class UiState(val selectedWidget: WidgetConfig, val displaySetting: ExtDisplaySettings, val rotation: Int, val cameraLenzDeadZoneDebug: Triple<Any?, Any?, Any?>)
