package app.overview

import app.model.WidgetConfigs

/** The pages as saved, the original pages they came from, and whether the grid is being reordered. */
data class OverviewUiState(
    val pageItems: WidgetConfigs,
    val originContents: WidgetConfigs,
    val isReordering: Boolean = false,
)
