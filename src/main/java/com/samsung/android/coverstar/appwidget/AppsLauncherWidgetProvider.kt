/*
 * Turns widget lifecycle callbacks and broadcasts into updates of one shared set of companion
 * objects: the context, the settings and backup stores, LauncherApps and the badge listener.
 * Rendering always goes through updateWidgets, which loads the saved app list once and builds one
 * RemoteViews per widget id. Enabling or updating opens a session and restores the backed-up
 * widget list. Disabling, or deleting the last widget, closes the session and writes a backup
 * marker. A package replace re-registers the package-change callback and migrates the stored list
 * according to a stored callback version, and ACTION_LAUNCH_APP broadcasts start the chosen app.
 */
package com.samsung.android.coverstar.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.os.Bundle
import android.os.RemoteException
import android.provider.Settings
import android.util.Log
import app.common.device.RuneFeatures
import app.common.history.CoverWidgetBackupStore
import app.almenex.ActivityTaskManagerProxy
import app.almenex.master.AppListLoader
import app.almenex.master.AppsWidgetViewBuilder
import app.almenex.master.PackageChangeListener
import app.almenex.master.WidgetController
import app.almenex.settings.LegacyDataMigration
import app.almenex.settings.SettingsKey
import app.almenex.settings.SettingsRepository
import app.gamecache.InstalledGameSource
import analytics.logging.AnalyticsFacade
import com.samsung.android.analytics.SAEvent.CoverLauncher.AppsApplicationLaunch
import com.samsung.android.coverstar.utils.badge.NotificationListener
import app.badge.BadgeProvider

class AppsLauncherWidgetProvider : AppWidgetProvider() {

    /**
     * Used both to start the chosen app and, during migration, as the source of the blocked-app
     * list.
     */
    private val appLauncher = ActivityTaskManagerProxy()

    /**
     * State is kept in the companion so it outlives a single provider instance within the process.
     * Most callbacks fill in appContext and the helpers lazily when they are still null, so any of
     * them can run first.
     */
    companion object {
        // Last "visible" option seen; only a change to false triggers a refresh.
        private var coverVisible = false
        // Last icon package seen; any change, including to or from null, triggers a refresh.
        private var appIconPackageName: String? = null
        private var uiMode = 0
        var settingsHelper: CoverWidgetBackupStore? = null
        var coverWidgetDbUtil: SettingsRepository? = null
        var appContext: Context? = null
        private var coverStateHelper: RuneFeatures? = null
        private var launcherApps: LauncherApps? = null
        // Makes updateBackupState act only on a transition. Repeated enables restore once, and
        // repeated disables write the marker once. @JvmField exposes it as a plain static field.
        @JvmField
        var sessionActive = false

        // Bildirim nokta (badge) desteği için listener
        private var notificationListener: NotificationListener? = null
        // A single instance, so that unregisterCallback removes exactly the object that
        // registerCallback added.
        private val launcherAppsCallback = PackageChangeListener()

        /**
         * enabled true iken yedeklenen widget listesini geri yazar;
         * false iken kayıtlı liste varsa onu "backup,0" ile günceller.
         */
        private fun updateBackupState(enabled: Boolean) {
            // The repository is created on demand from appContext, so a caller must have set
            // appContext before the first call.
            if (coverWidgetDbUtil == null) {
                coverWidgetDbUtil = SettingsRepository(appContext!!, false)
            }
            if (settingsHelper == null) {
                appContext?.let { settingsHelper = CoverWidgetBackupStore(it) }
            }
            // If onUpdate runs twice, the first call sets sessionActive and restores the backup,
            // and the second skips the restore.
            if (enabled) {
                if (!sessionActive) {
                    sessionActive = true
                    val coverWidgetBackupList = settingsHelper?.getCoverWidgetBackupList()
                    // A stored "0" means there is no backup, so only other values are written back
                    // to the widget list.
                    if (coverWidgetBackupList != "0") {
                        coverWidgetDbUtil?.updateCoverWidgetList(coverWidgetBackupList)
                    }
                }
            } else if (sessionActive) {
                sessionActive = false
                val coverWidgetList = coverWidgetDbUtil?.getString(SettingsKey.COVER_WIDGET_LIST_INCLUDED_USERID)
                // The "backup,0" marker is written only when a non-empty list ("0" being the empty
                // value) was stored.
                if (coverWidgetList != null && coverWidgetList != "0") {
                    coverWidgetDbUtil?.updateCoverWidgetList("backup,0")
                }
            }
        }
    }

    /**
     * Also records the first context seen, so later companion helpers can be built from it.
     */
    fun updateWidgets(context: Context, appWidgetManager: AppWidgetManager, widgetIds: IntArray) {
        if (appContext == null) {
            appContext = context
        }

        // Her widget için AppsWidgetViewBuilder oluşturup listeyi widget'a basıyoruz
        val appList = AppListLoader.loadSavedApps(context)

        for (widgetId in widgetIds) {
            val remoteViews = AppsWidgetViewBuilder(context).build(widgetId, appList)
            appWidgetManager.updateAppWidget(widgetId, remoteViews)
        }
    }

    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        if (appContext == null) {
            appContext = context
        }

        // Collects the reasons to refresh, so that several option changes in one call cause a
        // single refresh.
        var willRefresh = false
        val newVisible = newOptions.getBoolean("visible", false)
        if (newVisible != coverVisible) {
            coverVisible = newVisible
            // Becoming hidden forces a refresh, while becoming visible only records the new state.
            // For example, true to false refreshes, and false to true does not.
            if (!newVisible) {
                willRefresh = true
            }
        }

        val newIconPkg = newOptions.getString("appIconPackageName")
        if (newIconPkg != appIconPackageName) {
            Log.i("AppsLauncherWidgetProvider", "appIcon pkg is updated to $newIconPkg from $appIconPackageName")
            appIconPackageName = newIconPkg
            willRefresh = true
        }

        val newUiMode = newOptions.getInt("config_ui_mode", 0)
        if (newUiMode != uiMode) {
            Log.i("AppsLauncherWidgetProvider", "Ui mode is changed to $newUiMode from $uiMode")
            uiMode = newUiMode
            willRefresh = true
        }

        // The refresh covers every widget id of this provider, not only appWidgetId.
        if (willRefresh && context != null) {
            val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, AppsLauncherWidgetProvider::class.java))
            updateWidgets(context, appWidgetManager, widgetIds)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Log.i("AppsLauncherWidgetProvider", "onDeleted")
        // appWidgetIds are the ids being removed, so filtering them out of the current ids leaves
        // the survivors. With current [3, 5] and [5] deleted, [3] remains and nothing is released.
        val remainingIds = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, AppsLauncherWidgetProvider::class.java))
            .filter { it !in appWidgetIds }
        if (remainingIds.isEmpty()) {
            notificationListener?.let {
                NotificationListener.release(it)
                notificationListener = null
            }
            // Uses the companion's appContext when the repository is still null, so it relies on
            // an earlier callback having set it.
            updateBackupState(false)
        }
        super.onDeleted(context, appWidgetIds)
    }

    override fun onDisabled(context: Context?) {
        Log.i("AppsLauncherWidgetProvider", "onDisabled")
        if (appContext == null) {
            appContext = context
        }
        // The service is looked up only so that the shared callback can be unregistered below.
        if (launcherApps == null) {
            launcherApps = context?.getSystemService("launcherapps") as LauncherApps
        }
        // Closes the session before the callback and the badge listener are torn down.
        updateBackupState(false)

        launcherApps?.let {
            Log.i("AppsLauncherWidgetProvider", "unregisterCallback mLauncherAppsCallback")
            it.unregisterCallback(launcherAppsCallback)
        }
        notificationListener?.let {
            NotificationListener.release(it)
            notificationListener = null
        }
        super.onDisabled(context)
    }

    /**
     * Order: the context and services are set up first, then the session is restored, the callback
     * is registered, the badge listener is created if needed, and finally the widgets are redrawn.
     */
    override fun onEnabled(context: Context?) {
        Log.i("AppsLauncherWidgetProvider", "onEnabled")
        super.onEnabled(context)
        if (appContext == null) {
            appContext = context
        }
        if (launcherApps == null) {
            launcherApps = context?.getSystemService("launcherapps") as LauncherApps
        }
        if (coverStateHelper == null) {
            coverStateHelper = RuneFeatures(appContext)
        }
        updateBackupState(true)

        launcherApps?.let {
            Log.i("AppsLauncherWidgetProvider", "registerCallback mLauncherAppsCallback")
            it.registerCallback(launcherAppsCallback)
        }
        // The badge listener exists only while badges are enabled.
        if (BadgeProvider.isBadgeEnabled(appContext)) {
            notificationListener = NotificationListener.create(appContext)
        }
        appContext?.let { WidgetController.refreshWidgets(it) }
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.i("AppsLauncherWidgetProvider", "onReceive: ${intent.action}")
        if (appContext == null) {
            appContext = context
        }
        if (coverStateHelper == null) {
            coverStateHelper = RuneFeatures(appContext)
        }

        when (intent.action) {
            "com.samsung.android.almenex.COMPONENT_DISABLED" -> {
                // Closes the session exactly as onDisabled does, but leaves the callback and the
                // badge listener in place.
                updateBackupState(false)
            }
            "android.intent.action.MY_PACKAGE_REPLACED" -> {
                if (launcherApps == null) {
                    launcherApps = context.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
                }
                if (settingsHelper == null) {
                    settingsHelper = CoverWidgetBackupStore(context)
                }
                if (coverWidgetDbUtil == null) {
                    coverWidgetDbUtil = SettingsRepository(context, false)
                }
                if (notificationListener == null && BadgeProvider.isBadgeEnabled(appContext)) {
                    notificationListener = NotificationListener.create(appContext)
                }
                WidgetController.refreshWidgets(context)

                val bridge = settingsHelper
                if (bridge != null) {
                    val safeLauncherApps = launcherApps
                    if (safeLauncherApps != null) {
                        // The version is read before it is overwritten, so the migration blocks
                        // below still see the old value.
                        val currentVersion = bridge.getLauncherAppsCallbackVersion()
                        // Below 0.3, 0.3 is recorded in secure settings and the callback is
                        // unregistered first, so the registration below leaves a single
                        // registration. For example, 0.2 is stored as 0.3, then the callback is
                        // unregistered and re-registered, while 0.3 only re-registers.
                        if (0.3f > currentVersion) {
                            Settings.Secure.putFloat(
                                (bridge.owner as Context).contentResolver,
                                "launcher_apps_callback_version",
                                0.3f
                            )
                            safeLauncherApps.unregisterCallback(launcherAppsCallback)
                        }
                        Log.i("AppsLauncherWidgetProvider", "registerCallback mLauncherAppsCallback in ACTION_MY_PACKAGE_REPLACED")
                        safeLauncherApps.registerCallback(launcherAppsCallback)

                        // Versiyon eski ise verileri temizle/güncelle
                        if (currentVersion <= 0.0f && coverWidgetDbUtil != null) {
                            val saved = coverWidgetDbUtil!!.getString(SettingsKey.COVER_WIDGET_LIST)
                            if (saved != "0") {
                                val updated = saved.split(";").filter { it.length > 10 }.joinToString(";") { it.substring(10) }
                                // An empty result is stored as "0", the store's empty value.
                                val newValue = if (updated.isEmpty()) {
                                    "0"
                                } else {
                                    updated
                                }
                                coverWidgetDbUtil!!.setValue(SettingsKey.COVER_WIDGET_LIST_INCLUDED_USERID, newValue)
                                // The list is reloaded from the value just written and pushed to
                                // the widgets.
                                val loadedApps = AppListLoader.loadSavedApps(appContext)
                                appContext?.let { ctx -> AppListLoader.updateWidgets(ctx, loadedApps) }
                            }
                        }

                        // A version of 0 or lower runs both blocks in order, so this block filters
                        // the list the previous block wrote.
                        if (currentVersion <= 0.2f && coverWidgetDbUtil != null) {
                            val apps = AppListLoader.loadSavedApps(appContext).toMutableList()
                            val blockedList = appLauncher.blockedAppList
                            // With no blocked list from appLauncher, 17 stored entries are decoded
                            // instead. Entries that fail become null and never match a package
                            // name.
                            val fallbackList = if (blockedList.isNullOrEmpty()) {
                                // Liste boşsa 17 kodlu girdiyi çözerek varsayılan blok listesini oluştur
                                // An entry that doesn't decode with this key is skipped, as in InstalledGameSource.
                                List(17) { runCatching { LegacyDataMigration.decryptValue(InstalledGameSource.additionalEntries[it]) }.getOrNull() }
                            } else {
                                blockedList
                            }
                            // Every saved app whose package is in the block list is removed, and
                            // the rest keep their order.
                            val appsToRemove = apps.filter { fallbackList.contains(it.packageName) }
                            apps.removeAll(appsToRemove)

                            val joinedApps = apps.joinToString(";") { it.packageName }
                            val finalValue = if (joinedApps.isEmpty()) {
                                "0"
                            } else {
                                joinedApps
                            }
                            // The filtered list is saved before the widgets are redrawn from it.
                            coverWidgetDbUtil!!.setValue(SettingsKey.COVER_WIDGET_LIST_INCLUDED_USERID, finalValue)
                            appContext?.let { ctx -> AppListLoader.updateWidgets(ctx, apps) }
                        }
                    }

                } else {
                    // This log is reached when the backup store could not be obtained.
                    Log.i("AppsLauncherWidgetProvider", "mCoverWidgetDBUtil is null")
                }
            }
            "ACTION_LAUNCH_APP" -> {
                // A missing user id defaults to 0.
                val userId = intent.getIntExtra("EXTRA_USER_ID", 0)
                val packageName = intent.getStringExtra("EXTRA_PACKAGE_NAME")
                Intent("ACTION_LAUNCH_APP")
                Log.i("AppsLauncherWidgetProvider", "ACTION_LAUNCH_APP: $packageName $userId")
                // Without a package there is nothing to launch or report.
                if (packageName != null) try {
                    val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName.toString())
                    val helper = coverStateHelper
                    // The cover-launcher extra is added only on flip full-cover-screen devices,
                    // and only when a launch intent exists.
                    if (helper != null && helper.isFlipFullCoverScreenDevice() && launchIntent != null) {
                        launchIntent.putExtra("com.sec.intent.extra.IS_LAUNCHED_FROM_ALMENEX_COVER_LAUNCHER", true)
                    }
                    appLauncher.startCoverLauncherActivity(launchIntent, userId)
                    val safePackageName = packageName ?: "Unknown"
                    // The analytics event is sent only if the start call returned without
                    // throwing.
                    AnalyticsFacade.sendEvent(AppsApplicationLaunch(safePackageName))
                } catch (e: RemoteException) {
                    Log.e("AppsLauncherWidgetProvider", "Exception : $e")
                }
            }
        }
        // Runs after the custom handling, so standard widget actions, which have no branch above,
        // still reach onUpdate, onEnabled and the other callbacks.
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        if (appContext == null) {
            appContext = context
        }
        if (coverStateHelper == null) {
            coverStateHelper = RuneFeatures(appContext)
        }
        if (notificationListener == null && BadgeProvider.isBadgeEnabled(appContext)) {
            notificationListener = NotificationListener.create(appContext)
        }
        // The session and backup are handled before the widgets are drawn.
        updateBackupState(true)
        updateWidgets(context, appWidgetManager, appWidgetIds)
    }

}
