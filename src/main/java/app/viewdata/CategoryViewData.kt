/*
 * Category row whose titles are just the category title and whose key is the category key.
 */
package app.viewdata

import androidx.picker.loader.select.CategorySelectableItem

data class CategoryViewData(
    override val appData: CategoryAppData,
    override val selectableItem: CategorySelectableItem,
    val invisibleChildren: List<Any?>,
) : AppItemData,
    SelectableHolder,
    ExpandableItem {

    /**
     * Built once at construction.
     */
    val visibleChildren = listOf(appData.title)

    override fun getKey() = appData.key

    override fun getTitles() = visibleChildren
}
