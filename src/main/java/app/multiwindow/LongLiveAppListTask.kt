/*
 * Collects every launcher activity and drops those whose meta-data sets the multi-window hide-icon
 * flag. For each remaining one it appends a PackageData to the list it was given. That list is
 * sorted by label and copied into the picker's appList and appInfoMap, both cleared first, and
 * then message 1 is sent to appListAdapter. All results are left in packageData and in the
 * adapter's collections.
 */
package app.multiwindow

import analytics.logging.AnalyticsLocal
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.util.Log
import androidx.picker.model.AppData.GridAppDataBuilder
import appdata.AppComponentKey
import com.samsung.android.almenex.domain.PackageData
import com.samsung.android.almenex.view.LongLiveAppPackageList
import diagnostics.ExceptionLogger

/**
 * Rebuilds the keep-process picker's list from the launcher apps that support multi-window
 * (MultiTaskRunnable's kind 2). It runs on its own thread and tells the picker's handler when done.
 */
class LongLiveAppListTask(
    val packageManager: PackageManager,
    val packageData: ArrayList<PackageData>,
    val adapter: LongLiveAppPackageList,
) : Runnable {
    override fun run() {
        var resolvedActivities: ArrayList<ResolveInfo>? = null

        // If the query throws, the error is logged and no activities are added. The existing
        // packageData is still sorted and republished, and the message is still sent.
        try {
            resolvedActivities = ArrayList()
            val intent = Intent("android.intent.action.MAIN")
            intent.addCategory("android.intent.category.LAUNCHER")
            resolvedActivities.addAll(
                packageManager.queryIntentActivities(
                    intent,
                    PackageManager.GET_META_DATA
                )
            )
        } catch (e: Exception) {
            Log.e("PackageUtil", "Exception : $e")
            resolvedActivities = null
        }

        for (resolveInfo in resolvedActivities.orEmpty()) {
            val activityInfo = resolveInfo.activityInfo
            val metaData = activityInfo.metaData

            // An activity with no meta-data counts as supporting multi-window; only an explicit
            // true hides it.
            if (metaData != null && metaData.getBoolean(
                    "com.samsung.systemui.metadata.mwapplist.HIDE_ICON",
                    false
                )
            ) {
                AnalyticsLocal.logDebug(activityInfo.packageName + " not support multi window.")
            } else {
                AnalyticsLocal.logDebug(activityInfo.packageName + " support multi window.")
                val data = PackageData()
                data.setPackageName(activityInfo.packageName)
                data.setPackageIcon(activityInfo.loadIcon(packageManager))
                data.setPackageLabel(activityInfo.loadLabel(packageManager).toString())
                var resizeMode = 0

                // resizeMode is read by reflection from ActivityInfo. If the field is missing or
                // unreadable, the error is logged and the entry keeps 0.
                try {
                    val field = ActivityInfo::class.java.getDeclaredField("resizeMode")
                    resizeMode = field.get(activityInfo) as Int
                } catch (e: Exception) {
                    ExceptionLogger.log(e, StringBuilder("getResizeMode : "), "AlmeNexApp-RefAInfo")
                }

                data.setResizeMode(resizeMode)
                packageData.add(data)
            }
        }

        // Sorting happens before the lists are rebuilt, so the shown order follows the labels.
        packageData.sortWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.getPackageLabel() ?: "" })

        // Both collections are rebuilt from packageData in its sorted order. A package with
        // several launcher activities adds one grid item per activity, while appInfoMap, keyed by
        // package name, keeps only the last of them in that order.
        adapter.appList.clear()
        adapter.appInfoMap.clear()
        for (data in packageData) {
            adapter.appInfoMap.put(data.getPackageName(), data)
            val componentKey = AppComponentKey(data.getPackageName(), adapter.userId)
            val item =
                GridAppDataBuilder(componentKey).setIcon(data.getPackageIcon())
                    .setLabel(data.getPackageLabel())
                    .build()
            adapter.appList.add(item)
        }

        // Sent only after both collections are filled, so the handler never sees them half-built.
        adapter.appListAdapter.sendEmptyMessage(1)
    }
}
