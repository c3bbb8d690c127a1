package app.cache.pagestate

import androidx.compose.ui.graphics.Color
import app.overview.OverviewState
import app.model.WidgetConfig
import kotlinx.collections.immutable.toImmutableList

fun applyWidgetConfig(state: EditorState, config: WidgetConfig): EditorState {
  // Only widget fields are replaced. Focus, the working item, the picker and palette flags and
  // fonts keep their current values.
  return state.copy(
    id = config.id,
    backgroundColor = Color(config.backgroundColor),
    backgroundImageName = config.backgroundImageName,
    backgroundImageTransform = config.backgroundImageTransform,
    items = config.items.toImmutableList(),
  )
}

fun ItemStateUpdater(widget: OverviewState, exampleItem: WidgetConfig): OverviewState {
  // Every entry whose id matches is replaced, with order kept. With no match the content is
  // unchanged; nothing is ever added.
  val updatedItems = widget.retainedItemsAfterDelete.map { existing ->
    if (existing.id == exampleItem.id) exampleItem else existing
  }
  return widget.copy(retainedItemsAfterDelete = updatedItems.toImmutableList())
}
