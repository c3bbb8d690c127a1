/*
 * Returns a copy of the overview state in which each retained item whose id matches the given
 * widget is replaced by that widget.
 */
package app.cache.pagestate

import app.overview.OverviewState
import app.model.WidgetConfig
import kotlinx.collections.immutable.toImmutableList

fun ItemStateUpdater(widget: OverviewState, exampleItem: WidgetConfig): OverviewState {
  // Order and size are kept. If no id matches, the list comes back unchanged.
  val updatedItems = widget.retainedItemsAfterDelete.map { existing ->
    if (existing.id == exampleItem.id) exampleItem else existing
  }
  return widget.copy(retainedItemsAfterDelete = updatedItems.toImmutableList())
}
