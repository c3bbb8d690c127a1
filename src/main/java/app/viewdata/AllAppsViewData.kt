/*
 * List row holding the all-apps selectable item and nullable title.
 */
package app.viewdata

import androidx.picker.loader.select.AllAppsSelectableItem

data class AllAppsViewData(
    override val selectableItem: AllAppsSelectableItem,
    val title: String?,
) : ListItemData, SelectableHolder
