/*
 * AlmeNexImpl is a plugin entry point that the host drives through onCreate, init, onDestroy and
 * onLongPressRecents. onCreate builds the helpers (settings stores, multi-window proxy, a worker
 * HandlerThread), registers one content observer on two secure settings, may seed the app tray
 * list, and then posts an init task to the worker thread. init stores the host's system proxy in a
 * companion field. It then applies the saved settings at once through reLaunchPrevSettings, or
 * defers them to the worker thread while initialized is false. Saved settings live in
 * Settings.Secure strings: reLaunchPrevSettings pushes them into the framework proxies, while
 * clearAllSettings and resetSettings wipe them and push defaults. The companion holds the last
 * created instance, the system proxy and static helpers that read and check the '#'-separated
 * settings string.
 */
package com.samsung.android.almenex

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.os.UserHandle
import android.provider.Settings
import android.util.Log
import android.view.WindowInsets
import app.common.device.RuneFeatures
import app.common.history.CoverWidgetBackupStore
import app.common.history.MultiWindowManagerProxy
import app.common.prefs.TorriDorSettings
import app.filesystem.RenneTiaManager
import app.filesystem.OwnerTokenHolder
import app.inject.AlmeNexInitTask
import app.almenex.ActivityTaskManagerProxy
import app.almenex.coroutine.AlmeNexSettingsObserver
import app.almenex.settings.DeviceUtil
import app.almenex.settings.MapSettingsStore
import app.almenex.settings.SettingsKey
import app.almenex.settings.SettingsRepository
import app.receiver.AlmeNexPackageReceiver
import app.dispatch2.PluginToastRunnable
import app.tray.JalroNexWrapper
import jalronex.JalroNexSystemDataSource
import logging.AppLog
import analytics.logging.AnalyticsFacade
import app.badge.BadgeManager
import cover.cache.CoverComponentCache
import dump.DumpServiceConnection
import torridor.compat.TorriDorComponents
import taskinfo.TaskInfoUtil
import util.EventLogger
import diagnostics.ExceptionLogger
import com.google.gson.Gson
import com.samsung.android.analytics.SASetting
import com.samsung.android.jalronex.model.JalroNexItem
import com.samsung.android.core.IFoldStarManager
import com.samsung.android.coverstar.appwidget.AppsLauncherWidgetProvider
import com.samsung.android.almenex.domain.Rune
import com.samsung.systemui.splugins.annotations.Requires
import com.samsung.systemui.splugins.almenex.PluginAlmeNex
import com.samsung.systemui.splugins.almenex.PluginAlmeNexSystemProxy
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

/**
 * Declares the PluginAlmeNex interface version this class is built against, so the plugin host
 * can check it against the version it provides.
 */
@Requires(target = PluginAlmeNex::class, version = 11000)
class AlmeNexImpl : PluginAlmeNex {
    @JvmField
    @Volatile
    var initialized = false
    /**
     * Host context given to onCreate and used for the settings stores and observer registration.
     * onDestroy dereferences it with !!, so onDestroy must follow onCreate.
     */
    @JvmField
    var appContext: Context? = null
    /**
     * Plugin's own context, used for component enable state, toast resources and unbinding the
     * dump service.
     */
    @JvmField
    var pluginContext: Context? = null
    /**
     * Created in onCreate only when still null, so a repeated onCreate reuses it. It is registered
     * on two secure URIs there and unregistered in onDestroy.
     */
    @JvmField
    var dbObserver: AlmeNexSettingsObserver? = null
    /**
     * Its source is cast to Context to reach Settings.Secure in reLaunchPrevSettings, and
     * clearAllSettings resets four switch items from its settings group.
     */
    @JvmField
    var settingsUtil: TorriDorSettings? = null
    /**
     * Key-value store of the saved settings. It is null until onCreate, so reLaunchPrevSettings
     * and onLongPressRecents check it before use.
     */
    @JvmField
    var settingsRepository: SettingsRepository? = null
    @JvmField
    var coverWidgetUtil: CoverWidgetBackupStore? = null
    /**
     * Multi-window proxy; its owner and delegate are also used for reflective calls in
     * onLongPressRecents. Every use in this class is guarded by isRefMwmAvailable.
     */
    @JvmField
    var refMwm: MultiWindowManagerProxy? = null
    @JvmField
    var sizedStore: android.util.LruCache<Any, Any>? = null
    /**
     * Feature flags. When null, reLaunchPrevSettings skips the letterbox, rotation, flip
     * orientation and display compat steps, while resetSettings requires it to be set.
     */
    @JvmField
    var coreRune: RuneFeatures? = null
    /**
     * Applies letterbox and landscape rotation policy, and resets per-package settings in
     * clearAllSettings.
     */
    @JvmField
    var mapSettingsConverter: ActivityTaskManagerProxy? = null
    /**
     * Bound to the AlmeNexThread looper created in onCreate. Init tasks and toasts run on it, so
     * they stay off the main thread.
     */
    @JvmField
    var workerHandler: Handler? = null
    /**
     * Main-looper handler. Callers that post to it fall back to a new main-looper Handler when it
     * is still null.
     */
    @JvmField
    var mainHandler: Handler? = null
    /**
     * Reset in clearAllSettings, used for the app continuity mode in reLaunchPrevSettings, and its
     * callback and observer are released in resetSettings.
     */
    @JvmField
    var torriDorImpl: TorriDorComponents? = null
    /**
     * Built in onCreate with this and pluginContext; onDestroy sets its active flag to true.
     */
    @JvmField
    var dumpUtil: OwnerTokenHolder? = null
    @JvmField
    val mainCallback = AlmeNexPackageReceiver(this)
    /**
     * Flipped on each split-screen toggle from a long press. The event is logged only when it
     * becomes true, so on the first toggle, the third toggle and every other one after that.
     */
    @JvmField
    var recentBtnToggled = false
    /**
     * Unbound from pluginContext in onDestroy. An unbind failure, for example when it was never
     * bound, is caught and logged there.
     */
    @JvmField
    val dumpServiceConnection = DumpServiceConnection(this, 1)

    /** Safely check if RefMwm is available before use */
    val isRefMwmAvailable: Boolean
        get() = refMwm != null

    /** Disables the cover launcher widget component unless it is already disabled. */
    fun disableComponent(componentClass: Class<*>, reason: String) {
        val name = ComponentName(pluginContext!!, componentClass)
        // Returns early when the component is already disabled, so a repeated onCreate neither
        // rewrites the state nor logs again.
        if (pluginContext!!.packageManager.getComponentEnabledSetting(name) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            return
        }
        Log.d("COVER_STAR", "disableCoverLauncherWidget= $reason")
        // DONT_KILL_APP changes the component state without stopping the package's process.
        pluginContext!!.packageManager.setComponentEnabledSetting(
            name,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    override fun getVersion(): Int = 2000

    /**
     * Reads each saved setting and pushes it to the matching framework proxy. Each step has its
     * own try block, so one failure or missing proxy only skips that step and the rest still run.
     * Nothing happens before initialization; init covers that case by posting a deferred task.
     */
    fun reLaunchPrevSettings() {
        if (!initialized || settingsRepository == null) {
            Log.w(TAG, "reLaunchPrevSettings called before initialization complete")
            return
        }

        if (isRefMwmAvailable) {
            try {
                // The stored density is passed to the proxy unchanged, and the same value goes to
                // analytics.
                val density = settingsRepository!!.getInt(SettingsKey.CUSTOM_DENSITY)
                refMwm!!.setCustomDensityEnabled(density)
                AnalyticsFacade.sendEvent(SASetting.CustomDensity(density))
            } catch (e: Exception) {
                Log.e(TAG, "Error setting custom density", e)
            }
        } else {
            Log.w(TAG, "RefMwm not available - skipping custom density setting")
        }

        if (isRefMwmAvailable) {
            try {
                val enabled = settingsRepository!!.getBoolean(SettingsKey.BLOCKED_MINIMIZE_FREEFORM)
                refMwm!!.setBlockedMinimizeFreeform(enabled)
                AnalyticsFacade.sendEvent(SASetting.BlockedFreeForm(enabled))
            } catch (e: Exception) {
                Log.e(TAG, "Error setting blocked freeform", e)
            }
        } else {
            Log.w(TAG, "RefMwm not available - skipping blocked freeform setting")
        }

        try {
            // The long-press type is only reported here. onLongPressRecents reads it again on each
            // press to choose the action.
            val longPress = settingsRepository!!.getInt(SettingsKey.RECENTS_LONG_PRESS)
            AnalyticsFacade.sendEvent(SASetting.ToggleLongPress(longPress))
        } catch (e: Exception) {
            Log.e(TAG, "Error setting recents long press", e)
        }

        if (isRefMwmAvailable) {
            try {
                val enabled = settingsRepository!!.getBoolean(SettingsKey.STAY_FOCUS)
                refMwm!!.setStayFocusActivity(enabled)
                AnalyticsFacade.sendEvent(SASetting.StayFocus(enabled))
            } catch (e: Exception) {
                Log.e(TAG, "Error setting multi focus", e)
            }
        } else {
            Log.w(TAG, "RefMwm not available - skipping multi focus setting")
        }

        // systemProxy is the companion field that init sets before calling or deferring this
        // method.
        if (systemProxy != null) {
            try {
                val enabled = settingsRepository!!.getBoolean(SettingsKey.SPLIT_GUIDE_VIEW_ENABLED)
                systemProxy!!.setDividerResizeMode(enabled)
            } catch (e: Exception) {
                Log.e(TAG, "Error setting split guide view", e)
            }
        } else {
            Log.w(TAG, "AlmeNexSystemProxy not available - skipping split guide view setting")
        }

        if (coreRune != null && mapSettingsConverter != null) {
            try {
                // Letterbox is applied only when this feature flag reads true; otherwise the
                // stored value is ignored.
                if (coreRune!!.readFlag("supportCustomBackground", "FW_CUSTOM_LETTERBOX")) {
                    val letterbox = settingsRepository!!.getBoolean(SettingsKey.LETTERBOX_ENABLED)
                    mapSettingsConverter!!.setUseLetterbox(letterbox)
                    AnalyticsFacade.sendEvent(SASetting.UseLetterBox(letterbox))
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error setting letterbox", e)
            }
        } else {
            Log.w(TAG, "RefCoreRune or RefAtm not available - skipping letterbox setting")
        }

        if (coreRune != null && mapSettingsConverter != null) {
            try {
                if (coreRune!!.supportsOrientationControl()) {
                    val rotation = settingsRepository!!.getBoolean(SettingsKey.ORIENTATION_CONTROL)
                    // The stored flag means rotation is allowed, and the proxy takes the inverse.
                    // For example, a stored true gives setDisallowWhenLandscape(false) and
                    // analytics reports false.
                    mapSettingsConverter!!.setDisallowWhenLandscape(!rotation)
                    AnalyticsFacade.sendEvent(SASetting.DisallowRotationWhenLandscape(!rotation))
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error setting rotation control", e)
            }
        } else {
            Log.w(TAG, "RefCoreRune or RefAtm not available - skipping rotation control setting")
        }

        if (isRefMwmAvailable) {
            try {
                val split = settingsRepository!!.getBoolean(SettingsKey.ENSURE_LAUNCH_SPLIT)
                refMwm!!.setEnsureLaunchSplit(split)
            } catch (e: Exception) {
                Log.e(TAG, "Error setting ensure launch split", e)
            }
        } else {
            Log.w(TAG, "RefMwm not available - skipping ensure launch split setting")
        }

        if (coreRune != null) {
            try {
                // Applied through DeviceUtil with pluginContext, and skipped without a log when
                // pluginContext is null.
                if (coreRune!!.isFlipWithOrientationControl) {
                    pluginContext?.let { context -> DeviceUtil.applyOrientationControl(context) }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error applying orientation control", e)
            }
        } else {
            Log.w(TAG, "RefCoreRune not available - skipping orientation control")
        }

        if (isRefMwmAvailable) {
            try {
                // The stored high-resolution flag is applied only when the proxy reports support
                // for it.
                if (refMwm!!.isHighResolutionSupported()) {
                    val highResolution = settingsRepository!!.getBoolean(SettingsKey.HIGH_RESOLUTION_EXTERNAL_DISPLAY)
                    refMwm!!.setHighResolutionEnabled(highResolution)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error applying HighResolutions for dex", e)
            }
        } else {
            Log.w(TAG, "RefCoreRune not available - skipping HighResolutions for dex")
        }

        if (isRefMwmAvailable) {
            try {
                if (refMwm!!.canEnterDesktopMode()) {
                    refMwm!!.setStatusBarHidden(settingsRepository!!.getBoolean(SettingsKey.AUTO_HIDE_STATUS_BAR))
                    // With auto-hide navigation on, the first argument is 0; otherwise it is the
                    // navigationBars type. The second argument is always navigationBars.
                    // clearAllSettings passes navigationBars for both, which matches auto-hide
                    // off.
                    refMwm!!.updateSystemBarVisibility(
                        if (settingsRepository!!.getBoolean(SettingsKey.AUTO_HIDE_NAVIGATION_BAR)) 0 else WindowInsets.Type.navigationBars(),
                        WindowInsets.Type.navigationBars()
                    )
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error applying system bars visibilities.", e)
            }
        } else {
            Log.w(TAG, "RefCoreRune not available - skipping display compat policy")
        }

        if (coreRune != null) {
            try {
                if (coreRune!!.readFlag("supportDisplayCompatPolicies", "FW_DISPLAY_COMPAT_POLICIES")) {
                    pluginContext?.let { context -> DeviceUtil.applyDisplayCompat(context, "AlmeNexApp-DeviceUtil") }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error applying display compat policy", e)
            }
        } else {
            Log.w(TAG, "RefCoreRune not available - skipping display compat policy")
        }

        try {
            // When enabled, an init task is posted to the main thread rather than run inline.
            if (settingsRepository!!.getBoolean(SettingsKey.RENNETIA_ENABLED)) {
                (mainHandler ?: Handler(Looper.getMainLooper())).post(AlmeNexInitTask(this, 4))
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error setting rennetia", e)
        }

        try {
            if (settingsUtil != null && torriDorImpl != null) {
                // A stored value of 1 is consumed: it is reset to 0 before the all-app continuity
                // mode is applied for the current user. The branch therefore runs once each time
                // the value is set to 1.
                if (Settings.Secure.getInt((settingsUtil!!.source as Context).contentResolver, "torridor_settings_app_continuity_mode_setting", 0) == 1) {
                    Settings.Secure.putInt((settingsUtil!!.source as Context).contentResolver, "torridor_settings_app_continuity_mode_setting", 0)
                    torriDorImpl!!.modeStore.setAllAppContinuityMode(UserHandle.myUserId())
                    torriDorImpl!!.modeStore.setFrontScreenOnWhenAppContinuityMode(false)
                }
            } else {
                Log.w(TAG, "SettingsUtil or TorriDorImpl not available - skipping app continuity setting")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error setting app continuity", e)
        }

        Log.d(TAG, "reLaunchPrevSettings completed with available components")
    }

    /** Clears every stored AlmeNex setting and restores the framework defaults. */
    fun clearAllSettings(context: Context) {
        // Steps run in this order: TorriDor reset, repository wipe, widget store reset, per-app
        // map reset, switch reset, framework defaults, broadcast, init task, RenneTia release and
        // memory cleanup. settingsRepository, coverWidgetUtil, settingsUtil and systemProxy must
        // all be non-null.
        torriDorImpl?.reset()

        val repository = settingsRepository!!
        Log.d("SettingDBUtilRefactored", "Clearing all settings")
        // The cache and both stored strings are cleared inside one block on the repository lock.
        // Other code synchronized on that lock therefore sees either all of the old state or all
        // of it cleared.
        synchronized(repository.lock) {
            SettingsRepository.clearCache()
            Settings.Secure.putString(repository.context.contentResolver, "almenex_setting_json_repository", null)
            Settings.Secure.putString(repository.context.contentResolver, "almenex_setting_repository", null)
        }

        val widgetUtil = coverWidgetUtil!!
        Log.d("CoverWidgetDBUtil", "CoverWidgetUtil DB clear")
        val widgetContext = widgetUtil.owner as Context
        // The widget store goes back to an empty callback version and a backup list of "0".
        Settings.Secure.putString(widgetContext.contentResolver, "launcher_apps_callback_version", "")
        Settings.Secure.putString(widgetContext.contentResolver, "almenex_cover_widget_backup_list", "0")

        // Collect the packages stored in the per-app map settings before wiping them
        val converter = mapSettingsConverter
        val mapKeys = arrayOf("almenex_settings_orientationcontrol_renewal", "torridor_settings_displaycompat")
        val packages = HashSet<String>()
        // Package names are read from each map before that map is nulled, because they cannot be
        // recovered afterwards. The HashSet merges a package listed in both maps, so it is reset
        // only once.
        for (key in mapKeys) {
            val store = MapSettingsStore.obtain(context, key)
            val map = ConcurrentHashMap<String, Any>()
            store.load(map)
            packages.addAll(map.keys)
            Settings.Secure.putString(context.contentResolver, key, null)
        }
        for (packageName in packages) {
            // A package that is no longer installed makes getApplicationInfo throw. The catch logs
            // it and the loop goes on with the next package.
            try {
                converter!!.resetPackageSettings(
                    context.packageManager.getApplicationInfo(packageName, 0).uid,
                    packageName,
                    "clearAllSettings"
                )
            } catch (e: Exception) {
                Log.e("MapSettingsConverter", "Exception : $e")
            }
        }

        val switchSettings = settingsUtil!!.getSettingsGroup()
        val switchKeys = arrayOf(
            "fill_udc_display_cutout",
            "fill_udc_display_cutout_tile",
            "torridor_settings_display_compat_package_notified",
            "torridor_settings_do_not_show_custom_bounds_dialog"
        )
        // For each key, only the first matching item in the group is reset. Keys missing from the
        // group are ignored.
        for (key in switchKeys) {
            for (item in switchSettings.items) {
                if (item.key == key) {
                    item.reset()
                    break
                }
            }
        }

        // The long-live app is always cleared. The other defaults need both proxies and mirror
        // reLaunchPrevSettings with every stored value off: density 0, and disallow-when-landscape
        // true for rotation control off.
        systemProxy!!.setLongLiveApp(null)
        if (mapSettingsConverter != null && isRefMwmAvailable) {
            refMwm!!.setCustomDensityEnabled(0)
            refMwm!!.setStayFocusActivity(false)
            refMwm!!.setBlockedMinimizeFreeform(false)
            systemProxy!!.setDividerResizeMode(false)
            refMwm!!.setEnsureLaunchSplit(false)
            mapSettingsConverter!!.setUseLetterbox(false)
            mapSettingsConverter!!.setDisallowWhenLandscape(true)
            refMwm!!.setStatusBarHidden(false)
            refMwm!!.updateSystemBarVisibility(WindowInsets.Type.navigationBars(), WindowInsets.Type.navigationBars())
        }

        // setPackage limits delivery to receivers in that one package.
        val intent = Intent("com.samsung.android.almenex.REMOVE_GOODLOCK")
        intent.setPackage("com.samsung.android.almenex")
        context.sendBroadcast(intent)

        (mainHandler ?: Handler(Looper.getMainLooper())).post(AlmeNexInitTask(this, 3))

        // Release and null-out happen under RenneTiaManager.lock, so code using the instance under
        // that lock never gets a released one.
        synchronized(RenneTiaManager.lock) {
            RenneTiaManager.instance?.dispose()
            RenneTiaManager.instance = null
        }

        cleanupMemory()
    }

    override fun init(r: PluginAlmeNexSystemProxy) {
        // Stored in the companion so static code and later calls see the proxy even when this
        // instance changes.
        systemProxy = r
        if (initialized) {
            // Apply saved settings if initialization is already complete
            reLaunchPrevSettings()
        } else {
            // Queue the settings to be applied after initialization completes
            Log.d(TAG, "Initialization not complete, deferring reLaunchPrevSettings")
            // If onCreate has not run yet, workerHandler is null and nothing is queued.
            workerHandler?.post(AlmeNexInitTask(this, 2))
        }
    }

    /**
     * The message is read on the calling thread, and the toast is posted to the worker thread.
     * Both pluginContext and workerHandler are needed; otherwise only a warning is logged.
     */
    fun showToast() {
        val context = pluginContext
        if (context == null) {
            Log.w(TAG, "Cannot show toast - context not initialized")
            return
        }

        val message = context.resources.getText(R.string.cant_use_this_app_in_multi_window_view_tpop)
        val handler = workerHandler
        if (handler != null && pluginContext != null) {
            handler.post(PluginToastRunnable(this, message))
            return
        }
        Log.w(TAG, "Cannot show toast - handler or context not initialized")
    }

    /**
     * Fields are filled before the final init task is posted to the worker thread, so that task
     * sees every helper already in place.
     */
    override fun onCreate(context: Context, pluginContext: Context) {
        Log.d(TAG, "AlmeNex onCreate")
        instance = this
        appContext = context
        this.pluginContext = pluginContext
        mainHandler = Handler(Looper.getMainLooper())

        AnalyticsFacade.setConfiguration(appContext!!)

        dumpUtil = OwnerTokenHolder(this, pluginContext)

        val myThread = HandlerThread("AlmeNexThread")
        myThread.start()
        workerHandler = Handler(myThread.looper)

        settingsUtil = TorriDorSettings(appContext!!, 9)
        settingsRepository = SettingsRepository(appContext!!, true)

        coverWidgetUtil = CoverWidgetBackupStore(appContext!!)
        refMwm = MultiWindowManagerProxy()

        Log.d(TAG, "register")

        if (dbObserver == null) {
            Log.d(TAG, "create Observer")
            // A Handler built with no argument uses the calling thread's looper, so observer
            // callbacks arrive on the thread that ran onCreate.
            dbObserver = AlmeNexSettingsObserver(this, Handler())
        }

        Log.d(TAG, "registerDBObserver")
        // The JSON repository URI also watches descendant URIs (true); the master setting watches
        // only its exact URI (false).
        appContext!!.contentResolver.registerContentObserver(
            Settings.Secure.getUriFor("almenex_setting_json_repository"),
            true,
            dbObserver!!
        )
        appContext!!.contentResolver.registerContentObserver(
            Settings.Secure.getUriFor("almenex_master_setting"),
            false,
            dbObserver!!
        )

        if (Rune.SUPPORT_APP_TRAY) {
            val trayContext = appContext!!
            // The tray list is seeded only when the key is absent. For example, candidates [a, b]
            // and defaults [b, c] give a tray of [b]. With no candidates the list is empty and
            // stored as "[]", so the fallback user id -2 never reaches an item.
            if (Settings.Secure.getString(trayContext.contentResolver, "almenex_app_tray_list") != null) {
                AppLog.log("JalroNexDataManager", "Jalronex is already initialized.")
            } else {
                // Seed the app tray with the default packages that are installed
                val installedItems = JalroNexSystemDataSource(trayContext, JalroNexWrapper(5)).getCandidateApps()
                val userId = if (installedItems.isNotEmpty()) installedItems[0].componentKey.userId else -2
                val installedPackages = installedItems.map { it.packageName }
                val trayPackages = JalroNexWrapper(5).defaultPackages().filter { installedPackages.contains(it) }
                AppLog.log("JalroNexDataManager", "initialize() : $installedPackages")
                val items = trayPackages.map { JalroNexItem(userId, it) }
                val json = Gson().toJson(items)
                Settings.Secure.putString(trayContext.contentResolver, "almenex_app_tray_list", json)
            }
            // The widget provider is disabled on every onCreate where the app tray is supported,
            // whether or not the list was seeded now.
            disableComponent(AppsLauncherWidgetProvider::class.java, "APP_TRAY_SUPPORTED_MODEL")
        }

        workerHandler!!.post(AlmeNexInitTask(this, 0))
    }

    override fun onDestroy() {
        Log.d(TAG, "AlmeNex onDestroy")

        // If destroy triggered... shutdown everything
        initialized = false

        dumpUtil?.active = true

        pluginContext?.let { ctx ->
            try {
                ctx.unbindService(dumpServiceConnection)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to unbind DumpUtil service", e)
            }
        }

        Log.d(TAG, "unregister")
        Log.d(TAG, "unregisterDBObserver")

        // Requires both appContext and dbObserver, which onCreate sets.
        appContext!!.contentResolver.unregisterContentObserver(dbObserver!!)

        // Clean up memory to prevent leaks
        cleanupMemory()

        // Earlier reset tasks with the same token are removed before a new one is posted for now,
        // so at most one reset task is pending. The token keeps other queued work untouched.
        workerHandler?.removeCallbacksAndMessages(RESET_TASK_TOKEN)
        workerHandler?.postAtTime(AlmeNexInitTask(this, 1), RESET_TASK_TOKEN, SystemClock.uptimeMillis())
    }

    /**
     * Type 1 toggles split screen. Type 2 toggles freeform or leaves multi-window for the focused
     * task. Any other value returns false. The result is true only when an action succeeded.
     */
    override fun onLongPressRecents(): Boolean {
        Log.d(TAG, "onLongPressRecents")

        // Safety check to ensure we're initialized
        if (settingsRepository == null) {
            Log.w(TAG, "onLongPressRecents called before initialization complete")
            return false
        }

        val recentsLongPressType = settingsRepository!!.getInt(SettingsKey.RECENTS_LONG_PRESS)
        Log.d(TAG, "onLongPressRecents: recentsLongPressType=$recentsLongPressType")
        if (recentsLongPressType == 1) {
            // Safety check for systemProxy
            if (systemProxy == null) {
                Log.w(TAG, "AlmeNexSystemProxy not initialized yet")
                showToast()
                return false
            }

            // This path returns true once the proxy call is made; no result is read from the
            // toggle.
            systemProxy!!.toggleSplitScreen()
            recentBtnToggled = !recentBtnToggled
            if (recentBtnToggled) {
                EventLogger.logEvent("1000", "From AlmeNex_RecentBtn_LP")
            }
            return true
        } else if (recentsLongPressType == 2) {
            var ret = false
            // Safety check for refMwm
            if (!isRefMwmAvailable) {
                Log.w(TAG, "RefMwm not initialized yet")
                return ret
            }

            val tasks: List<ActivityManager.RunningTaskInfo>?
            if (!isRefMwmAvailable) {
                Log.w(TAG, "RefMwm not available - returning empty task list")
                tasks = ArrayList()
            } else {
                // getVisibleTasks is called reflectively through the proxy's owner class and
                // delegate. A failure is logged and gives null, which the loop treats as an empty
                // list.
                tasks = try {
                    val bridge = refMwm!!
                    try {
                        @Suppress("UNCHECKED_CAST")
                        (bridge.owner as Class<*>).getMethod("getVisibleTasks")
                            .invoke(bridge.delegate) as List<ActivityManager.RunningTaskInfo>?
                    } catch (e: Exception) {
                        ExceptionLogger.log(e, StringBuilder("isSupportLongPress : "), "AlmeNexApp-RefMWM")
                        null
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error in getVisibleTasks", e)
                    ArrayList()
                }
            }

            // Only the first non-pinned task is inspected
            for (task in tasks ?: emptyList()) {
                // Tasks with windowing mode 2 are skipped. The first other task decides the
                // result, and the break after it stops the loop.
                if (TaskInfoUtil.getWindowingMode(task) == 2) continue
                val isFocused = try {
                    // isFocused is read as a public field by reflection; a failure counts as not
                    // focused.
                    task.javaClass.getField("isFocused")[task] as Boolean
                } catch (e: Exception) {
                    Log.e(TAG, "Exception : $e")
                    false
                }

                // A focused task that is not home or recents is acted on. A home or recents task
                // returns false with no toast. An unfocused task leaves ret false, which leads to
                // the toast.
                if (!TaskInfoUtil.isHomeOrRecentsActivityType(task) && isFocused) {
                    val windowingMode = TaskInfoUtil.getWindowingMode(task)
                    // Mode 1 calls toggleFreeformWindowingMode reflectively, and ret is true only
                    // for a non-null Boolean true. Mode 5 calls exitMultiWindowMode. Any other
                    // mode leaves ret false.
                    if (windowingMode == 1) {
                        if (!isRefMwmAvailable) {
                            Log.w(TAG, "RefMwm not available - cannot toggle freeform")
                        } else {
                            try {
                                val bridge = refMwm!!
                                ret = try {
                                    val result = (bridge.owner as Class<*>).getMethod("toggleFreeformWindowingMode")
                                        .invoke(bridge.delegate)
                                    result != null && result as Boolean
                                } catch (e: Exception) {
                                    ExceptionLogger.log(e, StringBuilder("toggleFreeformWindowingMode : "), "AlmeNexApp-RefMWM")
                                    false
                                }
                            } catch (e: Exception) {
                                Log.e(TAG, "Error in toggleFreeformWindowingMode", e)
                            }
                        }
                    } else if (windowingMode == 5) {
                        if (!isRefMwmAvailable) {
                            Log.w(TAG, "RefMwm not available - cannot exit multi window")
                        } else {
                            try {
                                ret = refMwm!!.exitMultiWindowMode(task)
                            } catch (e: Exception) {
                                Log.e(TAG, "Error in exitMultiWindow", e)
                            }
                        }
                    }
                } else if (TaskInfoUtil.isHomeOrRecentsActivityType(task)) {
                    Log.d(TAG, "onLongPressRecents - isHomeOrRecentsActivityType")
                    return false
                }
                break
            }

            Log.d(TAG, "onLongPressRecents - ret=$ret")
            // A false result, including an empty task list, shows the toast instead of logging the
            // event.
            if (ret) {
                EventLogger.logEvent("2004", "From AlmeNex_RecentsBtn_LP")
            } else {
                showToast()
            }
            return ret
        }

        Log.d(TAG, "onLongPressRecents - fail")
        return false
    }

    companion object {
        private const val TAG = "AlmeNexApp-Impl"
        private val RESET_TASK_TOKEN = Any()

        @JvmField
        var instance: AlmeNexImpl? = null

        @JvmField
        var systemProxy: PluginAlmeNexSystemProxy? = null

        /** Restores the framework defaults and drops the TorriDor callback. */
        @JvmStatic
        fun resetSettings(impl: AlmeNexImpl) {
            // Requires coreRune, and mapSettingsConverter whenever one of the two flags reads
            // true.
            if (impl.coreRune!!.readFlag("supportCustomBackground", "FW_CUSTOM_LETTERBOX")) {
                impl.mapSettingsConverter!!.setUseLetterbox(false)
            }
            if (impl.coreRune!!.supportsOrientationControl()) {
                impl.mapSettingsConverter!!.setDisallowWhenLandscape(true)
            }
            if (impl.coreRune!!.isFlipWithOrientationControl) {
                val map = ConcurrentHashMap<String, Int>()
                // An empty map is applied through a new proxy for the current user.
                ActivityTaskManagerProxy().applyOrientationPolicies(UserHandle.myUserId(), map, true)
            }
            val torriDor = impl.torriDorImpl
            if (torriDor != null) {
                val modeStore = torriDor.modeStore
                val callback = torriDor.callback
                // modeStore's first element is used as the log tag and its third as the
                // IFoldStarManager.
                val tag = modeStore.first as String
                try {
                    Log.i(tag, "unregisterTorriDorCallback")
                    (modeStore.third as IFoldStarManager).unregisterTorriDorCallback(callback)
                } catch (e: Throwable) {
                    Log.w(tag, "Failed to unregisterTorriDorCallback", e)
                }
                torriDor.context.contentResolver.unregisterContentObserver(torriDor.eventSink)
            }
            (impl.mainHandler ?: Handler(Looper.getMainLooper())).post(AlmeNexInitTask(impl, 3))
        }

        /** Clear cover components cache with enhanced error handling and security considerations */
        fun clearCoverComponentsCache() {
            try {
                // Attempt to reflectively clear the cache
                val clearCacheMethod = CoverComponentCache::class.java.getDeclaredMethod("clearCache")

                // Verify the method is a static method
                if (!Modifier.isStatic(clearCacheMethod.modifiers)) {
                    Log.w(TAG, "clearCache is not a static method")
                    return
                }
                // A private method makes invoke throw IllegalAccessException, which is caught
                // below.
                clearCacheMethod.invoke(null)
                Log.d(TAG, "CoverSingleComponents cache cleared successfully")
            } catch (e: ClassNotFoundException) {
                // This is expected if PrireTor is not available - not a critical error
                Log.d(TAG, "CoverSingleComponents not found - cache clear skipped")
            } catch (e: NoSuchMethodException) {
                Log.w(TAG, "Method 'clearCache' not found in com.samsung.android.priretor.module.CoverSingleComponents")
            } catch (e: IllegalAccessException) {
                Log.w(TAG, "Access denied to method 'clearCache'")
            } catch (e: SecurityException) {
                // Security manager may deny reflection access - handle gracefully
                Log.e(TAG, "Security violation accessing com.samsung.android.priretor.module.CoverSingleComponents: ${e.message}")
            } catch (e: Exception) {
                // Catch any other unexpected exceptions
                Log.e(TAG, "Unexpected error during cover components cleanup", e)
            }
        }

        /** Memory cleanup to prevent leaks when plugin is destroyed */
        @JvmStatic
        fun cleanupMemory() {
            // Called from onDestroy and clearAllSettings. Every failure is caught here, so cleanup
            // errors never reach those callers.
            Log.d(TAG, "Performing memory cleanup")

            try {
                // Clear the static BadgeManager instance
                val badgeManager = BadgeManager.instance
                if (badgeManager != null) {
                    // Items are cleared before the static reference is dropped, so code still
                    // holding the old instance finds it empty.
                    badgeManager.badgeItems.clear()
                    BadgeManager.instance = null
                    Log.i("AppsLauncher_BadgeManager", "BadgeManager cleanup completed")
                }

                // Clear any cached references to prevent memory leaks
                clearCoverComponentsCache()

                Log.i(TAG, "Memory cleanup completed successfully")
            } catch (e: Exception) {
                Log.e(TAG, "Critical error during memory cleanup", e)
            }
        }

        @JvmStatic
        fun getSettings(context: Context): Array<String>? {
            // Splits on '#' and drops trailing empty fields. It returns null for fewer than four
            // fields or any field equal to the text "null". For example, "a#b#c#d#" gives four
            // fields, "a#null#c#d" gives null, and "a##c#d" passes because interior empty fields
            // are kept.
            val parsingValue = Settings.Secure.getString(context.contentResolver, "almenex_all_setting_repository")
            if (parsingValue == null) {
                Log.i(TAG, "Failed getting settings, parsingValue is null")
                return null
            }
            val saveData = parsingValue.split("#").dropLastWhile { it.isEmpty() }.toTypedArray()
            if (saveData.size < 4) {
                Log.i(TAG, "Failed getting settings, saveData is invalid")
                return null
            }
            for (i in saveData.indices) {
                if ("null" == saveData[i]) {
                    Log.i(TAG, "Failed getting settings, saveData is null, i=$i")
                    return null
                }
            }
            return saveData
        }

        @JvmStatic
        fun isSettingsValid(context: Context): Boolean {
            // Applies the same checks as getSettings and returns true exactly when getSettings
            // would return an array.
            val parsingValue = Settings.Secure.getString(context.contentResolver, "almenex_all_setting_repository")
            if (parsingValue == null) {
                Log.i(TAG, "Invalid settings, parsingValue is null")
                return false
            }
            val saveData = parsingValue.split("#").dropLastWhile { it.isEmpty() }.toTypedArray()
            if (saveData.size < 4) {
                Log.i(TAG, "Invalid settings, saveData is invalid")
                return false
            }
            for (i in saveData.indices) {
                if ("null" == saveData[i]) {
                    Log.i(TAG, "Invalid settings, saveData is null, i=$i")
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun saveSettingsRepository(context: Context, value: String?) {
            // Stores the value as given. getSettings and isSettingsValid accept it only with at
            // least four '#'-separated fields and no field equal to "null".
            Settings.Secure.putString(context.contentResolver, "almenex_all_setting_repository", value)
        }
    }
}
