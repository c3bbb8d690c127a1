/*
 * Legacy serializable container holding widget configs plus the selected widget id.
 */
package app.model

import android.annotation.SuppressLint
import kotlinx.serialization.Serializable

/**
 * widgets and selectedWidgetId have no defaults, so decoding fails when either key is absent.
 */
@Serializable
@SuppressLint("UnsafeOptInUsageError")
data class WidgetConfigsForSmartSwitchLegacy(
    val version: Int = 1,
    val widgets: List<WidgetConfigLegacy>,
    val selectedWidgetId: String,
)
