/*
 * Group header row keyed by its group data's key.
 */
package app.viewdata

data class GroupTitleViewData(
    override val appData: GroupAppData,
) : ExpandableItem,
    ListItemData {
    override fun getKey() = appData.key
}
