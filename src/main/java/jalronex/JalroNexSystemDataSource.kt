package jalronex

import android.content.Context
import android.os.UserHandle
import app.helpers.AppInfoDataHelper
import app.tray.JalroNexWrapper
import appdata.AppDataItem
import com.samsung.android.app.SemDualAppManager
import com.samsung.android.jalronex.model.JalroNexItem
import logging.AppLog

/**
 * Builds App Tray app lists from the system service reached through activityTaskManager.
 */
class JalroNexSystemDataSource(
    private val context: Context,
    val activityTaskManager: JalroNexWrapper
) {


    fun getCandidateApps(): ArrayList<AppDataItem> {
        // AppInfoDataHelper supplies every candidate package with its user id.
        val valueHolder = AppInfoDataHelper(context.applicationContext)

        // 1-1. Get blacklisted packages from system service. null if error
        val blacklistFromService = runCatching {
            val service = activityTaskManager.service
            // The method is looked up by name at runtime. A missing method, null service or wrong
            // return type is logged and leaves the result null; any other failure is rethrown.
            val method = service.javaClass.getDeclaredMethod("getAlmenexBlockedAppList")
            // The cast checks only for a List, not the element type.
            method.invoke(service) as? List<String>
        }.onFailure {
            AppLog.error("getAlmenexBlockedAppList error", it)
            when (it) {
                is ReflectiveOperationException, is NullPointerException, is ClassCastException -> {
                    // Tolerated: the result stays null
                }
                else -> throw it
            }
        }.getOrNull()?.takeIf { it.isNotEmpty() }

        // 1-2. The built-in list for a null or empty service list waits for its data class (see README)
        val finalBlacklist = blacklistFromService ?: emptyList()

        // 1-3. Packages preloaded in the App Tray are excluded as well
        val jalroNexPreloadList = getPreloadList() ?: emptyList<String>()

        // 1-4. Union of both block lists
        val unionBlacklist = finalBlacklist.union(jalroNexPreloadList)

        // The preload list in this log comes from a second service call, so it can differ from the
        // one used in the filter.
        AppLog.debug(
            "JalroNexSystemDataSource", "All candidates : ${valueHolder.packages.map {
                it.getPackageName() + "(" + it.getComponentKey().userId + ")"
            }},\nmultiStartBlockList : $finalBlacklist" + ",\n" +
                    "jalroNexPreloadList : ${getPreloadList()}")

        // 3. Keep apps of the current or dual-app user that are not blocked
        return valueHolder.packages.filter {
            // An app is kept only if it belongs to this user or the dual-app profile and its
            // package is in neither block list.
            isOwnerOrDualAppUser(it.getComponentKey().userId) && !unionBlacklist.contains(it.getPackageName())
        } as ArrayList<AppDataItem>
    }

    fun getJalroNexLabItems(): ArrayList<JalroNexItem> {

        return activityTaskManager.defaultPackages()
            .also {
                AppLog.info("JalroNexSystemDataSource", "getJalroNexLabsList : $it")
            }
            .map {
                // Every tray app is wrapped with the calling process's user id.
                JalroNexItem(UserHandle.myUserId(), it)
            } as ArrayList<JalroNexItem>
    }

    /**
     * Returns null on a tolerated failure or a non-List result; element types are not checked.
     */
    fun getPreloadList(): List<*>? {
        return runCatching {
            val service = activityTaskManager.service
            val method = service.javaClass.getDeclaredMethod("getJalroNexPreloadList")
            method.invoke(service) as? List<*>
        }.onFailure {
            AppLog.error("getJalroNexPreloadList error", it)
            when (it) {
                is ReflectiveOperationException, is NullPointerException, is ClassCastException -> {
                    // Tolerated: the result stays null
                }
                else -> throw it
            }
        }.getOrNull()
    }

    companion object {
        @JvmStatic
        fun isOwnerOrDualAppUser(userId: Int): Boolean {
            return userId == UserHandle.myUserId() || userId == SemDualAppManager.getDualAppProfileId()
        }
    }
}
