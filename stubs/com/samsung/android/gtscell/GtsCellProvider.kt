// Stand-in for the GTS cell library's provider base. GTS reaches a cell through ContentResolver.call: the
// method names the request, and the answer comes back as a Bundle (group names, each group's items with
// value and expression, the resettable titles, or the results the cell sent to its callback, in order).
package com.samsung.android.gtscell

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsExpression
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplierGroup
import com.samsung.android.gtscell.data.cell.ResettableUserConfigItem

abstract class GtsCellProvider : ContentProvider() {

    abstract fun getGtsItemGroups(selectedPackage: String): List<GtsItemSupplierGroup>

    abstract fun getUserConfigItems(): List<ResettableUserConfigItem?>

    abstract fun resetUserConfigItems(callback: ResultCallback)

    abstract fun setGtsItem(selectedPackage: String, gtsItem: GtsItem, gtsConfiguration: GtsConfiguration, callback: ResultCallback)

    open fun isActive(): Boolean = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (!isActive()) {
            return null
        }
        val out = Bundle()
        val results = ArrayList<String>()
        when (method) {
            METHOD_GET_ITEM_GROUPS -> {
                val names = ArrayList<String>()
                for (group in getGtsItemGroups(arg ?: "")) {
                    names.add(group.name)
                    val items = Bundle()
                    for (supplier in group.suppliers) {
                        val item = supplier.item()
                        val expression = supplier.expression() as? GtsExpression
                        val itemBundle = Bundle()
                        itemBundle.putString(KEY_VALUE, item.value)
                        itemBundle.putInt(KEY_REVISION, item.revision)
                        itemBundle.putString(KEY_TITLE, expression?.title)
                        itemBundle.putString(KEY_SUB_TITLE, expression?.subTitle)
                        items.putBundle(supplier.key, itemBundle)
                    }
                    out.putBundle(group.name, items)
                }
                out.putStringArrayList(KEY_GROUPS, names)
            }
            METHOD_GET_USER_CONFIG_ITEMS ->
                out.putStringArrayList(KEY_ITEMS, getUserConfigItems().mapNotNullTo(ArrayList()) { it?.title })
            METHOD_RESET_USER_CONFIG_ITEMS -> {
                resetUserConfigItems { results.add(it.toString()) }
                out.putStringArrayList(KEY_RESULTS, results)
            }
            METHOD_SET_ITEM -> {
                val request = extras ?: Bundle()
                val embedded = request.getBundle(KEY_EMBEDDED)?.let { bundle ->
                    bundle.keySet().associateWith { GtsItem(it, bundle.getString(it) ?: "") }
                }
                val item = GtsItem(request.getString(KEY_KEY) ?: "", request.getString(KEY_VALUE) ?: "",
                    request.getInt(KEY_REVISION), embedded)
                setGtsItem(arg ?: "", item, GtsConfiguration(arg)) { results.add(it.toString()) }
                out.putStringArrayList(KEY_RESULTS, results)
            }
            else -> return null
        }
        return out
    }

    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?,
                       sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        const val METHOD_GET_ITEM_GROUPS = "getGtsItemGroups"
        const val METHOD_GET_USER_CONFIG_ITEMS = "getUserConfigItems"
        const val METHOD_RESET_USER_CONFIG_ITEMS = "resetUserConfigItems"
        const val METHOD_SET_ITEM = "setGtsItem"
        const val KEY_GROUPS = "groups"
        const val KEY_ITEMS = "items"
        const val KEY_RESULTS = "results"
        const val KEY_KEY = "key"
        const val KEY_VALUE = "value"
        const val KEY_REVISION = "revision"
        const val KEY_EMBEDDED = "embedded"
        const val KEY_TITLE = "title"
        const val KEY_SUB_TITLE = "subTitle"
    }
}
