/*
 * Runs one of three jobs, chosen by taskType, with source, callback and extra cast to the types
 * that job needs. Type 0 loads an emoji font through FontProviderLoader, gives the executor to the
 * loader and reports any failure to the callback. Type 1 ends a view transition on a container and
 * tells the transition manager. Any other type queries the launcher activities and builds a sorted
 * PackageData list from those whose metadata does not set HIDE_ICON to true. It then rebuilds the
 * list and map of a LongLiveAppPackageList and sends message 1 to its appListAdapter.
 */
package app.multiwindow

import app.common.PackageDataComparator
import analytics.logging.AnalyticsLocal
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.picker.model.AppData.GridAppDataBuilder
import app.jalronex.gts.ItemHelper
import app.dispatch.DispatchHolder
import com.samsung.android.almenex.domain.PackageData
import com.samsung.android.almenex.view.LongLiveAppPackageList
import app.font.FontProviderLoader
import java.util.concurrent.ThreadPoolExecutor
import app.loading.EmojiLoadCallback
import app.picker.AppComponentKey
import ui.task.TransitionManagerAdapter
import ui.task.TransitionRemover
import diagnostics.ExceptionLogger

class MultiTaskRunnable(
    val source: Any,
    val callback: Any,
    val extra: Any,
    val taskType: Int,
) : Runnable {
    /**
     * Every branch casts its three constructor values without checking, so the caller must pair
     * taskType with objects of the matching types.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                val context = source as EmojiConfig
                val callback = callback as EmojiLoadCallback
                val executor = extra as ThreadPoolExecutor
                // Both a null response and any throwable from loading end in the catch, where the
                // callback gets onFailed and the executor is shut down so it takes no new tasks.
                try {
                    val response = FontProviderLoader.load(context.request)
                    if (response == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    // response.loader must be both an EmojiFontHolder and an EmojiLoader, and the
                    // executor is stored on it under its lock before load starts.
                    val worker = response.loader as EmojiFontHolder
                    synchronized(worker.lock) { worker.module = executor }
                    (response.loader as EmojiLoader).load(FlowSupplier(callback, executor))
                } catch (throwable: Throwable) {
                    callback.onFailed(throwable)
                    executor.shutdown()
                }
            }
            1 -> {
                val container = source as ViewGroup
                val view = callback as View
                val transition = extra as TransitionRemover
                // The container's endViewTransition runs before the adapter is told that the
                // transition has ended.
                container.endViewTransition(view)
                (transition.owner.manager as TransitionManagerAdapter).handleTransitionEnd(transition)
            }
            else -> {
                val repository = source as ItemHelper
                val packageData = callback as ArrayList<PackageData>
                val holder = extra as DispatchHolder
                val logger = repository.secondary as AnalyticsLocal
                val packageManager = repository.primary as PackageManager
                var resolvedActivities: ArrayList<ResolveInfo>? = null

                // If the launcher query throws, the error is logged and the loop below sees an
                // empty list, but the sort and the adapter rebuild still run.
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

                    // Activities whose metadata sets this flag to true are only logged, and
                    // entries with no metadata count as supported.
                    if (metaData != null && metaData.getBoolean(
                            "com.samsung.systemui.metadata.mwapplist.HIDE_ICON",
                            false
                        )
                    ) {
                        logger.logDebug(activityInfo.packageName + " not support multi window.")
                    } else {
                        logger.logDebug(activityInfo.packageName + " support multi window.")
                        val data = PackageData()
                        data.setPackageName(activityInfo.packageName)
                        data.setPackageIcon(activityInfo.loadIcon(packageManager))
                        data.setPackageLabel(activityInfo.loadLabel(packageManager).toString())
                        var resizeMode = 0

                        // resizeMode is read by reflection; if that fails, the error is logged and
                        // the entry keeps 0.
                        try {
                            val field = ActivityInfo::class.java.getDeclaredField("resizeMode")
                            resizeMode = field.get(activityInfo) as Int
                        } catch (e: Exception) {
                            ExceptionLogger.log(e, StringBuilder("getResizeMode : "), "AlmeNexApp-RefAInfo")
                        }

                        data.setResizeMode(resizeMode)
                        // Results are added to the caller's list, so entries already in it are
                        // kept and sorted along with the new ones.
                        packageData.add(data)
                    }
                }

                packageData.sortWith(PackageDataComparator(5))

                val adapter = holder.target as LongLiveAppPackageList

                // Both collections are cleared and then refilled together; appInfoMap is keyed by
                // package name, so two launcher activities from one package give two appList items
                // but only one map entry, the later one.
                adapter.appList.clear()
                adapter.appInfoMap.clear()
                for (data in packageData) {
                    adapter.appInfoMap.put(data.getPackageName(), data)
                    val componentKey =
                        AppComponentKey(adapter.userId, data.getPackageName(), data.getPackageName())
                    val item =
                        GridAppDataBuilder(componentKey).setIcon(data.getPackageIcon())
                            .setLabel(data.getPackageLabel())
                            .build()
                    adapter.appList.add(item)
                }

                // Message 1 is sent only after both collections have been rebuilt.
                adapter.appListAdapter.sendEmptyMessage(1)
            }
        }
    }
}
