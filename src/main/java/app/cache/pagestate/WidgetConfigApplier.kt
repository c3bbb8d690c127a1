package app.cache.pagestate

import androidx.compose.ui.graphics.Color
import app.model.WidgetConfig
import kotlinx.collections.immutable.toPersistentList

// The editor's role of the merged ItemStateUpdater (its other role, the overview's, stays there).
fun applyWidgetConfig(state: EditorState, config: WidgetConfig): EditorState {
  // Only widget fields are replaced. Focus, the working item, the picker and palette flags and
  // fonts keep their current values.
  return state.copy(
    id = config.id,
    backgroundColor = Color(config.backgroundColor),
    backgroundImageName = config.backgroundImageName,
    backgroundImageTransform = config.imageTransform,
    items = config.items.toPersistentList(),
  )
}
