/*
 * Serializable container for widget configs and the selected widget id, with version defaulting to
 * 2.
 */
package app.model

import android.annotation.SuppressLint
import kotlinx.serialization.Serializable

@Serializable
@SuppressLint("UnsafeOptInUsageError")
data class WidgetConfigsForSmartSwitch(
    val version: Int = 2,
    val widgets: List<WidgetConfig>,
    val selectedWidgetId: String
)
