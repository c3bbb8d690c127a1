/*
 * Data class carrying the widget config whose thumbnail should be captured.
 */
package app.cache.pagestate

import app.model.WidgetConfig

data class CaptureWidgetThumbnail(val config: WidgetConfig) : PickerEffect
