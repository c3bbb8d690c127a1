package app.remote

import app.model.WidgetConfig
import app.model.WidgetConfigLegacy
import convert.convertLegacy
import locale.settings.CoreRuneAccessor

/**
 * Moves widgets of the first format to the current one (stored V1 configs and version 1 backups).
 */
object JsonDefault {

    /**
     * With no old widget the samples are kept. The first format had no tile position, so
     * startTileIndex changes nothing in a converted widget.
     */
    fun migrateLegacyWidgets(
        oldWidgets: List<WidgetConfigLegacy>,
        dpToPx: Float,
        startTileIndex: Int,
        sampleWidgets: List<WidgetConfig>
    ): List<WidgetConfig> {
        if (oldWidgets.isEmpty()) {
            return sampleWidgets
        }
        return oldWidgets.map { migrateLegacyWidget(it, dpToPx, startTileIndex) }
    }

    fun migrateLegacyWidget(old: WidgetConfigLegacy, dpToPx: Float, startTileIndex: Int): WidgetConfig =
        old.convertLegacy(dpToPx, CoreRuneAccessor().getCoverRatio())
}
