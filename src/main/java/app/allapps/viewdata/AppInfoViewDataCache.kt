/*
 * Reuses view data per component key across list refreshes. refreshItems drops cached keys missing
 * from the new list, then maps each item through updater. If an entry is cached and its item is
 * the same or equal, updater returns it. If the item changed, updater rebuilds the view data
 * around it, keeping the cached icon flow, selectable item, span count and action handler. If
 * nothing is cached, it calls the supplied factory.
 */
package app.allapps.viewdata

import androidx.picker.loader.select.AppDataSelectableItem
import app.model.AppComponentKey
import app.model.AppDataItem
import app.viewdata.AppInfoViewData

class AppInfoViewDataCache(createAppInfoViewData: (AppDataItem) -> AppInfoViewData) {

    private val updater = { appInfoData: AppDataItem ->
        val cachedViewData = cachedItems[appInfoData.componentKey]

        val newViewData =
            cachedViewData?.appInfoData?.let { cachedData ->
                when {
                    cachedData === appInfoData -> {
                        // same instance
                        cachedViewData
                    }
                    // An equal but distinct instance is not updated, so its view data is recycled too.
                    cachedData == appInfoData -> {
                        // same item
                        cachedViewData
                    }
                    else -> {
                        // A missing icon or label on the new item is filled in from the cached
                        // item, which changes the input item itself.
                        appInfoData.icon = appInfoData.icon ?: cachedData.icon
                        appInfoData.label = appInfoData.label ?: cachedData.label

                        (cachedViewData.selectableItem as? AppDataSelectableItem)
                            ?.updateBase(appInfoData)

                        // The icon property and the reused icon flow get the new item, since the
                        // rebuilt view data keeps the cached flow.
                        cachedViewData.iconProperty.update(appInfoData)
                        cachedViewData.iconFlow.apply {
                            data.setData(appInfoData)
                        }

                        AppInfoViewData(
                            appInfoData,
                            cachedViewData.iconFlow,
                            cachedViewData.selectableItem,
                            cachedViewData.spanCount,
                            cachedViewData.onActionClick
                        )
                    }
                }
            }

        (newViewData ?: createAppInfoViewData(appInfoData)).also {
            // Stores the result so the next refresh compares against it; when the input repeats a
            // key, the last item's view data stays cached.
            cachedItems[appInfoData.componentKey] = it
        }
    }

    val cachedItems = LinkedHashMap<AppComponentKey, AppInfoViewData>()

    /**
     * @param input new list
     * @return view data list which is using recycled view data if the item is not updated
     */
    fun refreshItems(input: List<AppDataItem>): List<AppInfoViewData> {

        val currentKeys = input.map { it.componentKey }.toSet()

        // remove deleted items
        cachedItems.keys
            .filter { it !in currentKeys }
            .forEach { deletedKey ->
                cachedItems.remove(deletedKey)
            }

        return input.map(updater)
    }
}
