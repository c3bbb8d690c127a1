/*
 * Reacts to two Secure settings for the plug-in. A change of the JSON repository is compared key
 * by key with SettingsRepository's cache, and then the cache is reloaded. Changed keys at ordinals
 * 0, 1, 2 and 17 are then passed to the system proxy or to an init task on the main thread.
 * Turning the master setting on restores a saved '#'-joined snapshot of the JSON, the callback
 * version, the settings values and the cover widget list; turning it off saves that snapshot and
 * clears all settings.
 */
package app.almenex.coroutine

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import app.almenex.settings.SettingsKey
import app.almenex.settings.SettingsRepository
import app.inject.AlmeNexInitTask
import com.samsung.android.almenex.AlmeNexImpl

/**
 * SettingsObserver's kind 3: the plug-in's observer of the settings JSON and the master setting.
 * target is the AlmeNexImpl.
 */
class AlmeNexSettingsObserver(val target: Any, handler: Handler) : ContentObserver(handler) {

    /**
     * Each changed uri is handled on its own, and a uri matching neither setting is skipped.
     */
    override fun onChange(selfChange: Boolean, uris: Collection<Uri?>, flags: Int) {
        for (uri in uris) {
            if (Settings.Secure.getUriFor("almenex_setting_json_repository") == uri) {
                val impl = target as AlmeNexImpl
                val repository = impl.settingsRepository!!
                val list = ArrayList<SettingsKey>()
                val map = repository.loadFromJsonRepository()

                // The comparison runs under the repository's lock, so other code holding that lock
                // can't change the cache in the middle of it.
                synchronized(repository.lock) {
                    for (key in SettingsKey.values()) {
                        val cached = SettingsRepository.cache[key.repositoryKey]
                        val stored = map[key.repositoryKey]
                        // Both absent counts as unchanged and one absent as changed; otherwise
                        // equality decides. For example, cached "0" against stored "com.app" marks
                        // the key.
                        val hasChanged = when {
                            cached == null && stored == null -> false
                            cached == null || stored == null -> true
                            else -> cached != stored
                        }

                        if (hasChanged) {
                            list.add(key)
                            Log.d(
                                "SettingDBUtilRefactored",
                                "Setting changed: ${key.repositoryKey} from $stored to $cached"
                            )
                        }
                    }
                }

                // With nothing changed, the cache is left as it is and the next uri is taken.
                if (list.isEmpty()) {
                    Log.d("AlmeNexApp-Impl", "No settings changed")
                    continue
                }

                // The cache is reloaded only after the comparison, since comparing against a fresh
                // cache would find no change; the handlers below then read the new values.
                impl.settingsRepository!!.reloadCache()
                Log.d("AlmeNexApp-Impl", "Changed settings count: ${list.size}")
                for (key in list) {
                    val settingType = key.index
                    Log.d("AlmeNexApp-Impl", "Handling setting change: ${key.repositoryKey} (legacy type: $settingType)")

                    // Handle specific settings by their position in SettingsKey
                    when (key.ordinal) {
                        // Ordinal 0 (SPLIT_GUIDE_VIEW_ENABLED) passes its new boolean to
                        // setDividerResizeMode.
                        0 -> {
                            val enableResize = impl.settingsRepository!!.getBoolean(key)
                            AlmeNexImpl.systemProxy!!.setDividerResizeMode(enableResize)
                        }
                        // Ordinal 1 (CUSTOM_DENSITY) leaves split screen whatever its new value
                        // is; a system proxy without exitSplitScreen is logged and skipped.
                        1 -> {
                            try {
                                AlmeNexImpl.systemProxy!!.exitSplitScreen()
                            } catch (e: NoSuchMethodError) {
                                Log.w("AlmeNexApp-Impl", "exitSplitScreen not available", e)
                            }
                        }
                        // Ordinal 2 (LONG_LIVE_APP_PACKAGE_NAME): an empty value or the default
                        // "0" clears the long-live app by passing null.
                        2 -> {
                            val packageName = impl.settingsRepository!!.getString(key)
                            if (packageName.isNotEmpty() && packageName != "0") {
                                AlmeNexImpl.systemProxy!!.setLongLiveApp(packageName)
                            } else {
                                AlmeNexImpl.systemProxy!!.setLongLiveApp(null)
                            }
                        }
                        // Ordinal 17 (RENNETIA_ENABLED) posts AlmeNexInitTask kind 4 when on and
                        // kind 3 when off. It posts on the impl's main handler, or on a new
                        // handler for the main looper when that is null.
                        17 -> {
                            if (impl.settingsRepository!!.getBoolean(key)) {
                                val task = AlmeNexInitTask(impl, 4)
                                val handler = impl.mainHandler ?: Handler(Looper.getMainLooper())
                                handler.post(task)
                            } else {
                                val task = AlmeNexInitTask(impl, 3)
                                val handler = impl.mainHandler ?: Handler(Looper.getMainLooper())
                                handler.post(task)
                            }
                        }
                        else -> {
                            Log.d("AlmeNexApp-Impl", "No specific handler for type: ${key.repositoryKey}")
                        }
                    }
                }
                continue
            }
            if (Settings.Secure.getUriFor("almenex_master_setting") == uri) {
                val impl = target as AlmeNexImpl
                val state = Settings.Secure.getInt(
                    impl.appContext!!.contentResolver,
                    "almenex_master_setting",
                    0
                )

                // An unset master setting reads as 0 and takes the disabled branch, while values
                // other than 0 and 1 do nothing.
                if (state == 1) {
                    Log.d("AlmeNexApp-Impl", "AlmeNex is enabled")
                    // With no saved snapshot, the restore is skipped for this uri. Parts are read
                    // by position: 0 is the JSON, 1 the callback version as a float, 2 the
                    // settings values and 3 the cover widget backup list.
                    val setting = AlmeNexImpl.getSettings(impl.appContext!!) ?: continue
                    impl.settingsRepository!!.restoreSettings(setting[0])
                    val callbackVersion = setting[1].toFloat()
                    Settings.Secure.putFloat(
                        (impl.coverWidgetUtil!!.owner as Context).contentResolver,
                        "launcher_apps_callback_version",
                        callbackVersion
                    )
                    impl.settingsUtil!!.applySettingValues(setting[2])
                    Settings.Secure.putString(
                        (impl.coverWidgetUtil!!.owner as Context).contentResolver,
                        "almenex_cover_widget_backup_list",
                        setting[3]
                    )
                    // Previous settings are relaunched only after all four parts have been written
                    // back.
                    impl.reLaunchPrevSettings()
                } else if (state == 0) {
                    Log.d("AlmeNexApp-Impl", "AlmeNex is disabled")
                    val json = Settings.Secure.getString(
                        impl.settingsRepository!!.context.contentResolver,
                        "almenex_setting_json_repository"
                    )
                    val version = impl.coverWidgetUtil!!.getLauncherAppsCallbackVersion()
                    // Newlines in the entries become '/', and each part ends with '#', giving
                    // JSON#version#entries#widgets# in the same order that the enabled branch
                    // reads back.
                    val backup = impl.settingsUtil!!.describeEntries().replace("\n", "/")
                    val widgetList = impl.coverWidgetUtil!!.getCoverWidgetBackupList()
                    AlmeNexImpl.saveSettingsRepository(
                        impl.appContext!!,
                        "$json#$version#$backup#$widgetList#"
                    )
                    // Settings are cleared only after the snapshot is saved, so the enabled branch
                    // can bring them back.
                    impl.clearAllSettings(impl.appContext!!)
                }
            }
        }
    }
}
