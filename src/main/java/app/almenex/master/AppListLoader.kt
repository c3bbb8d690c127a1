/*
 * Reads the saved launcher selection into AppInfo entries and pushes freshly built RemoteViews to
 * every placed AppsLauncherWidgetProvider widget. refreshWidgets chains the two steps, while
 * updateWidgets also accepts a list already in hand. The provider's shared sessionActive flag
 * decides which store is read.
 */
package app.almenex.master

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context

import com.samsung.android.coverstar.appwidget.AppsLauncherWidgetProvider
import com.samsung.android.almenex.R
import app.almenex.model.AppInfo
import app.almenex.settings.SettingsKey
import priretor.launcher.PrireTorUtils

object AppListLoader {

    fun loadSavedApps(context: Context?): List<AppInfo> {
        // Either store holder may be null, which yields an empty list.
        val savedList = if (AppsLauncherWidgetProvider.sessionActive) {
            AppsLauncherWidgetProvider.coverWidgetDbUtil?.getString(SettingsKey.COVER_WIDGET_LIST_INCLUDED_USERID)
        } else {
            AppsLauncherWidgetProvider.settingsHelper?.getCoverWidgetBackupList()
        }

        // Saved entries look like "package,userId" separated by ";"
        return if (!savedList.isNullOrEmpty()) {
            val entries = savedList.split(";").map { entry ->
                val parts = entry.split(",".toRegex())
                val pkg = parts[0]
                // An entry without exactly one comma gets user 0, and a non-numeric user part
                // makes toInt throw, which is not caught here.
                val user = if (parts.size == 2) parts[1].toInt() else 0
                // filterNotNull drops entries with no icon, and drops every entry when context is
                // null.
                val icon = context?.let { PrireTorUtils.getAppIconForTray(it, pkg, user) }
                val app: AppInfo? = icon?.let { AppInfo(user, it, pkg) }
                app
            }.filterNotNull()
            entries
        } else {
            emptyList()
        }
    }

    fun refreshWidgets(context: Context) {
        val apps = loadSavedApps(context)
        updateWidgets(context, apps)
    }

    fun updateWidgets(context: Context, apps: List<AppInfo>) {
        // Seeds the provider's shared context for callbacks that have none of their own, and the
        // first context stored is kept.
        if (com.samsung.android.coverstar.appwidget.AppsLauncherWidgetProvider.appContext == null) {
            com.samsung.android.coverstar.appwidget.AppsLauncherWidgetProvider.appContext = context
        }
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(
            ComponentName(context, com.samsung.android.coverstar.appwidget.AppsLauncherWidgetProvider::class.java)
        )
        for (appWidgetId in appWidgetIds) {
            val builder = AppsWidgetViewBuilder(context)
            appWidgetManager.updateAppWidget(appWidgetId, builder.build(appWidgetId, apps))
        }
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.apps_grid_view)
    }
}
