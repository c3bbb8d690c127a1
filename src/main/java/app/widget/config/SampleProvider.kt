package app.widget.config

import app.model.WidgetConfig

/**
 * The widget shown before the settings app has stored any config: one default card.
 */
object SampleProvider {
    val sampleConfigs: List<WidgetConfig> by lazy { listOf(WidgetConfig()) }
}
