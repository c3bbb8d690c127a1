/*
 * Every property has a default, so decoding an empty object yields no widgets, a null selection
 * and default display settings.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class RenneTiaViewerData(
    val widgetConfigs: List<WidgetConfig> = emptyList(),
    val selectedWidgetId: String? = null,
    val extDisplaySettings: ExtDisplaySettings = ExtDisplaySettings()
)
