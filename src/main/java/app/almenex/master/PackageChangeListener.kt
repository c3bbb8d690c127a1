/*
 * Listens for package changes through LauncherApps and, only when a package is removed, rewrites
 * the saved launcher list and refreshes the widgets; the other callbacks do nothing. It relies on
 * shared state held by AppsLauncherWidgetProvider: appContext, sessionActive and the two store
 * holders, which it creates itself while they are still null.
 */
package app.almenex.master

import android.content.Context
import android.content.pm.LauncherApps
import android.os.UserHandle
import android.provider.Settings
import android.util.Log

import app.common.history.CoverWidgetBackupStore
import app.almenex.settings.SettingsKey
import app.almenex.settings.SettingsRepository
import com.samsung.android.coverstar.appwidget.AppsLauncherWidgetProvider

private const val TAG = "AppsLauncherWidgetProvider"

class PackageChangeListener : LauncherApps.Callback() {

    override fun onPackageRemoved(packageName: String, user: UserHandle) {
        Log.i(TAG, "onPackageRemoved: $packageName $user")

        // Both holders stay null when appContext is still null.
        if (AppsLauncherWidgetProvider.coverWidgetDbUtil == null) {
            AppsLauncherWidgetProvider.coverWidgetDbUtil =
                AppsLauncherWidgetProvider.appContext?.let { SettingsRepository(it, false) }
        }
        if (AppsLauncherWidgetProvider.settingsHelper == null) {
            AppsLauncherWidgetProvider.settingsHelper =
                AppsLauncherWidgetProvider.appContext?.let { CoverWidgetBackupStore(it) }
        }

        // The list is rebuilt from whatever loadSavedApps still resolves to an icon, then written
        // back in the same "package,userId;..." form it was read from.
        val savedApps = AppListLoader.loadSavedApps(AppsLauncherWidgetProvider.appContext)
        val apps = savedApps.joinToString(";") { "${it.packageName},${it.userId}" }

        if (AppsLauncherWidgetProvider.sessionActive) {
            val util = AppsLauncherWidgetProvider.coverWidgetDbUtil
            if (util != null) {
                // An empty list is stored as "0" rather than as an empty string.
                val saveText = apps.ifEmpty { "0" }
                util.setValue(SettingsKey.COVER_WIDGET_LIST_INCLUDED_USERID, saveText)
                val ctx = AppsLauncherWidgetProvider.appContext
                if (ctx != null) {
                    AppListLoader.updateWidgets(ctx, savedApps)
                } else {
                    Log.i(TAG, "mSettingDBUtil is null")
                }
            } else {
                Log.i(TAG, "mSettingDBUtil is null")
            }
        }

        // With a session active, both stores are written and the widgets are updated twice.
        val helper = AppsLauncherWidgetProvider.settingsHelper
        if (helper != null) {
            val saveApps = apps.ifEmpty { "0" }
            // owner must be a Context, or this cast throws ClassCastException.
            val cr = (helper.owner as Context).contentResolver
            Settings.Secure.putString(cr, "almenex_cover_widget_backup_list", saveApps)
            val ctx = AppsLauncherWidgetProvider.appContext
            if (ctx != null) {
                AppListLoader.updateWidgets(ctx, savedApps)
            } else {
                Log.i(TAG, "mCoverWidgetDBUtil is null")
            }
        } else {
            Log.i(TAG, "mCoverWidgetDBUtil is null")
        }
    }

    override fun onPackageAdded(packageName: String, user: UserHandle) {}
    override fun onPackageChanged(packageName: String, user: UserHandle) {}
    override fun onPackagesAvailable(packageNames: Array<String>, user: UserHandle, replacing: Boolean) {}
    override fun onPackagesUnavailable(packageNames: Array<String>, user: UserHandle, replacing: Boolean) {}
}
