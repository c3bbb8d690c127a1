package app.widget.config

import app.model.WidgetConfig

/**
 * The original pages the widget viewer comes with, which the overview offers to reset a changed
 * page to.
 */
class RuneListLoader {

    fun load(): List<WidgetConfig> = SampleProvider.sampleConfigs
}
