/*
 * Flattens picker input into one display list in which a group title is followed by its category
 * headers and app rows, and each category header is followed by its app rows. createGroupItems
 * splits the input into groups and everything else, and sends each group's contents and the rest
 * through createCategoryItems. createCategoryItems in turn turns app items into rows with the
 * createAppInfoViewDatas function given to the constructor. Loose items go last, and they are
 * wrapped in a built group or category only when real ones sit beside them.
 */
package app.allapps.viewdata

import androidx.picker.model.AppData.CategoryAppDataBuilder
import androidx.picker.model.AppData.GroupAppDataBuilder
import app.appdata.AppComponentKey
import app.appdata.AppDataItem
import app.appgroup.CategoryAppData
import app.appgroup.GroupAppData

class AppListItemBuilder(
    val createAppInfoViewDatas: (List<Any?>) -> List<Any?>,
    val createGroupTitleViewData: (GroupAppData) -> Any?,
    val createCategoryViewData: (CategoryAppData, List<Any?>) -> Any?
) {
    fun createCategoryItems(
        categoryItems: List<Any?>
    ): ArrayList<Any?> {
        val appItems = ArrayList<Any?>()

        val categoryDataItems = categoryItems.filterIsInstance<CategoryAppData>()
        val appListItems = categoryItems.filterIsInstance<AppDataItem>()

        // Example: the input [category A holding a1 and a2, app x] gives [header A, a1, a2, header
        // of the built category, x]. The input [x] alone gives just [x]. Elements that are neither
        // type are dropped, and categories always come before loose apps whatever the input order.
        categoryDataItems.forEach { categoryItem ->
            val childAppItems = createAppInfoViewDatas(categoryItem.appDataList)
            val categoryHeaderItem = createCategoryViewData(categoryItem, childAppItems)
            appItems.addAll(listOf(categoryHeaderItem) + childAppItems)
        }

        if (categoryDataItems.isNotEmpty() && appListItems.isNotEmpty()) {
            val builder = CategoryAppDataBuilder("")
            builder.c = appListItems
            val packageName = builder.a
            val emptyNameCategory = CategoryAppData(
                AppComponentKey(0, packageName, ""),
                builder.b ?: packageName,
                builder.c
            )
            val emptyNameCategoryAppInfoViewDataList =
                createAppInfoViewDatas(builder.c)

            appItems.addAll(
                listOf(createCategoryViewData(
                    emptyNameCategory, emptyNameCategoryAppInfoViewDataList)
                ) + emptyNameCategoryAppInfoViewDataList
            )
        } else {
            appItems.addAll(createAppInfoViewDatas(appListItems))
        }

        return appItems
    }

    fun createGroupItems(
        input: List<Any?>
    ): ArrayList<Any?> {
        val appItems = ArrayList<Any?>()

        val groupDataItems = input.filterIsInstance<GroupAppData>()
        // Unlike the filter above, this keeps every non-group element, including categories, for
        // createCategoryItems to sort. Removing by set equality also drops repeats of a group,
        // while the filter keeps each repeat.
        val appListItems =
            input.minus(groupDataItems.toSet())

        groupDataItems.forEach { groupAppData ->
            appItems.addAll(listOf(createGroupTitleViewData(groupAppData)) +
                createCategoryItems(groupAppData.appDataList))
        }

        if (groupDataItems.isNotEmpty() && appListItems.isNotEmpty()) {
            val builder = GroupAppDataBuilder("")
            builder.d = appListItems
            val emptyNameGroup = builder.a()
            appItems.addAll(listOf(createGroupTitleViewData(emptyNameGroup)) +
                createCategoryItems(emptyNameGroup.appDataList))
        } else {
            appItems.addAll(createCategoryItems(appListItems))
        }

        return appItems
    }
}
