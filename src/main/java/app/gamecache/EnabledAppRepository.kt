/*
 * Stores the enabled cover-widget apps as one ';'-separated string of "packageName,userId" entries
 * and rebuilds AppInfo or AppItem objects from it. Each read picks its source through
 * loadBackupList at call time. list() keeps only entries whose tray icon resolves, pending() keeps
 * all entries without icons, and replaceAll writes the settings copy in the same format.
 */
package app.gamecache

import android.content.Context
import android.provider.Settings
import android.util.Log
import app.almenex.model.AppInfo
import app.messages.MessageStore
import app.almenex.settings.SettingsKey
import app.almenex.settings.SettingsRepository
import app.util3.AppItem
import com.samsung.android.coverstar.appwidget.AppsLauncherWidgetProvider
import priretor.launcher.PrireTorUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EnabledAppRepository(private val context: Context, private val dispatcher: CoroutineDispatcher) : MessageStore {

    /**
     * Gives null when no tray icon is found for the package and user.
     */
    override suspend fun append(packageName: String, userId: Int) = PrireTorUtils.getAppIconForTray(
        context, packageName, userId
    )?.let { AppInfo(userId, it, packageName) }

    /**
     * Moves the blocking settings read and icon lookups of list() onto the dispatcher.
     */
    override suspend fun fetchPage() = withContext(dispatcher) { list() }

    // Falls back to "0" when the secure setting is missing or empty.
    fun loadBackupList(repository: SettingsRepository) = if (AppsLauncherWidgetProvider.sessionActive) {
        repository.getString(SettingsKey.COVER_WIDGET_LIST_INCLUDED_USERID)
    } else {
        // Without an active widget session the list comes from the secure setting rather than
        // SettingsKey.COVER_WIDGET_LIST_INCLUDED_USERID.
        Settings.Secure.getString(context.contentResolver, "almenex_cover_widget_backup_list").orEmpty().ifEmpty { "0" }
    }

    override fun list(): List<AppInfo> {
        val repository = SettingsRepository(context, false)
        val currentList = loadBackupList(repository).apply {
            Log.d("COVER_STAR", "getEnabledAppsFromDb: $this")
            // This return makes list() empty; only the session branch can give an empty string,
            // since the other falls back to "0".
            if (isEmpty()) return emptyList()
        }

        // Entries are separated by ';', each one is "packageName[,userId]".
        return currentList.split(";").mapNotNull {
            val appInfo =
                it.split(",".toRegex()).toTypedArray(); val packageName = appInfo[0]; val userId = if (appInfo.size == 2) appInfo[1].toInt() else 0
            PrireTorUtils.getAppIconForTray(context, packageName, userId)?.let { icon ->
                AppInfo(userId, icon, packageName)
            }
        }
    }

    override fun replaceAll(apps: ArrayList<AppInfo>) {
        // Started on a new scope and not awaited, so replaceAll returns before the value is
        // stored.
        CoroutineScope(dispatcher).launch {
            SettingsRepository(context, false).setValue(SettingsKey.COVER_WIDGET_LIST_INCLUDED_USERID, apps.joinToString(";") {
                "${it.packageName},${it.userId}"
            })

        }
    }

    override fun pending(): List<AppItem> {
        val repository = SettingsRepository(context, false)
        val currentList = loadBackupList(repository).apply {
            Log.d("COVER_STAR", "getEnabledAppItemsFromDb: $this")
            // Unlike list(), "0" also counts as no entries here.
            if (isEmpty() || this == "0") return emptyList()
        }

        return currentList.split(";").mapNotNull {
            val appInfo = it.split(",".toRegex()).toTypedArray()
            val packageName = appInfo[0]
            val userId = if (appInfo.size == 2) appInfo[1].toInt() else 0
            AppItem(AppInfo(userId, null, packageName))
        }
    }
}
