/*
 * Wraps an app data item for a list row, delegating AppDataItem to it and adding the icon flow,
 * selection, span count and optional action callback. Equality and hash cover exactly the five
 * constructor fields, so iconProperty and titleProperty never affect them.
 */
package app.viewdata

import androidx.picker.features.observable.ObservableProperty
import androidx.picker.features.observable.UpdateObservableProperty
import androidx.picker.features.observable.e_2
import androidx.picker.loader.select.SelectableItem

data class AppInfoViewData(
    val appInfoData: AppDataItem,
    val iconFlow: IconFlow,
    override val selectableItem: SelectableItem?,
    val spanCount: Int,
    val onActionClick: ((Switch) -> Unit)?,
) : AppItemData, AppDataItem by appInfoData, ExpandableItem, SelectableHolder {

    /**
     * Type 1 selects the icon branch of AppInfoObservableProperty.
     */
    val iconProperty = UpdateObservableProperty(AppInfoObservableProperty(appInfoData, 1))

    /**
     * Only the app's own title is offered, as a one-element list.
     */
    override fun getTitles() = listOf(appInfoData.title)

    override val appData get() = appInfoData

    /**
     * The key comes from appInfo alone, while equals compares all five fields.
     */
    override fun getKey() = appInfoData.appInfo

    override fun hashCode(): Int {
        var result = appInfoData.hashCode()
        result = 31 * result + iconFlow.hashCode()
        // selectableItem may be null; Kotlin's Any?.hashCode returns 0 for null.
        result = 31 * result + selectableItem.hashCode()
        result = 31 * result + spanCount
        result = 31 * result + (onActionClick?.hashCode() ?: 0)
        return result
    }

    val titleProperty: ObservableProperty<String> = ObservableProperty(e_2(0).apply { j = "" })

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppInfoViewData) return false

        if (appInfoData != other.appInfoData) return false
        if (iconFlow != other.iconFlow) return false
        if (selectableItem != other.selectableItem) return false
        if (spanCount != other.spanCount) return false
        if (onActionClick != other.onActionClick) return false

        return true
    }
}
