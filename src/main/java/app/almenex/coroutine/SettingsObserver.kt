/*
 * Reacts to content changes in one of four ways, selected by the kind given at construction. Kind
 * 1 requeries a CursorLoader's open cursor and also accepts its own notifications. Kind 2 posts a
 * task to the target's handler. Kind 0 emits Unit on a Callback. Kind 3 handles a batch of changed
 * URIs for two Secure settings: it compares the stored JSON repository against the cache and
 * applies per-key actions, and it backs up or restores everything when the master switch flips.
 * ContentObserver's default overloads forward the multi-URI call to the single-URI one and that to
 * the boolean one, so kinds 0, 1 and 2 are reached through the fall-through branches.
 */
package app.almenex.coroutine

import adapter.CursorLoader
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import app.flow.RunnableTask
import app.almenex.settings.SettingsKey
import app.almenex.settings.SettingsRepository
import com.samsung.android.almenex.AlmeNexImpl
import events.Callback
import torridor.compat.TorriDorComponents
import tasks.MultiStarRunnable

/**
 * The type of target depends on kind: CursorLoader for 1, TorriDorComponents for 2, Callback for 0
 * and AlmeNexImpl for 3. A mismatch throws ClassCastException inside the callback.
 */
class SettingsObserver : ContentObserver {
    // Selects which observer behaviour this instance provides
    val kind: Int
    val target: Any

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this constructor throws on
     * a thread that has none.
     */
    constructor(loader: CursorLoader) : this(loader, Handler(), 1)

    constructor(
        target: Any,
        handler: Handler,
        kind: Int
    ) : super(handler) {
        this.kind = kind
        this.target = target
    }


    override fun deliverSelfNotifications(): Boolean {
        return when (kind) {
            // Kind 1 returns true so that the loader reacts to changes it made itself.
            1 -> true
            else -> super.deliverSelfNotifications()
        }
    }

    override fun onChange(selfChange: Boolean) {
        when (kind) {
            1 -> {
                val loader = target as CursorLoader
                // The requery runs only while the loader is started and its cursor is open, and
                // the boolean result is stored on the loader.
                if (loader.started) {
                    val cursor = loader.cursor
                    if (cursor != null && !cursor.isClosed) {
                        loader.result = cursor.requery()
                    }
                }
            }
            2 -> (target as TorriDorComponents).handler.post(RunnableTask(this, 26))
            else -> super.onChange(selfChange)
        }
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        when (kind) {
            0 -> (target as Callback).emit(Unit)
            else -> super.onChange(selfChange, uri)
        }
    }

    override fun onChange(selfChange: Boolean, uris: Collection<Uri?>, flags: Int) {
        when (kind) {
            3 -> {
                for (uri in uris) {
                    // Matching uses URI equality, so each changed URI is tested against the
                    // repository setting first and then against the master setting.
                    if (Settings.Secure.getUriFor("almenex_setting_json_repository") == uri) {
                        val impl = target as AlmeNexImpl
                        val repository = impl.settingsRepository
                        val list = ArrayList<SettingsKey>()
                        // The map is loaded outside the lock. Only the comparison against the
                        // static cache runs under repository.lock.
                        val map = repository.loadFromJsonRepository()

                        synchronized(repository.lock) {
                            for (key in SettingsKey.values()) {
                                val cached = SettingsRepository.cache[key.repositoryKey]
                                val stored = map[key.repositoryKey]
                                // A key missing from both sides counts as unchanged. A key missing
                                // from one side counts as changed, so a cached null against a
                                // stored "x" is changed. Otherwise the values are compared for
                                // equality.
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

                        // Here continue moves on to the next URI in the batch, so the
                        // master-setting check is skipped for this one.
                        if (list.isEmpty()) {
                            Log.d("AlmeNexApp-Impl", "No settings changed")
                            continue
                        }

                        // The cache is reloaded before the handlers below read values through the
                        // repository.
                        impl.settingsRepository.reloadCache()
                        Log.d("AlmeNexApp-Impl", "Changed settings count: ${list.size}")
                        for (key in list) {
                            val settingType = key.index
                            Log.d("AlmeNexApp-Impl", "Handling setting change: ${key.repositoryKey} (legacy type: $settingType)")

                            // Handle specific settings by their position in SettingsKey
                            when (key.ordinal) {
                                0 -> {
                                    val enableResize = impl.settingsRepository.getBoolean(key)
                                    AlmeNexImpl.systemProxy.setDividerResizeMode(enableResize)
                                }
                                1 -> {
                                    try {
                                        AlmeNexImpl.systemProxy.exitSplitScreen()
                                    } catch (e: NoSuchMethodError) {
                                        Log.w("AlmeNexApp-Impl", "exitSplitScreen not available", e)
                                    }
                                }
                                2 -> {
                                    val packageName = impl.settingsRepository.getString(key)
                                    // Both an empty string and "0" clear the app by passing null.
                                    if (packageName.isNotEmpty() && packageName != "0") {
                                        AlmeNexImpl.systemProxy.setLongLiveApp(packageName)
                                    } else {
                                        AlmeNexImpl.systemProxy.setLongLiveApp(null)
                                    }
                                }
                                17 -> {
                                    if (impl.settingsRepository.getBoolean(key)) {
                                        val task = MultiStarRunnable(impl, 4)
                                        // When mainHandler is null, a new main-looper handler is
                                        // used. A true value posts MultiStarRunnable kind 4 and a
                                        // false value posts kind 3.
                                        val handler = impl.mainHandler ?: Handler(Looper.getMainLooper())
                                        handler.post(task)
                                    } else {
                                        val task = MultiStarRunnable(impl, 3)
                                        val handler = impl.mainHandler ?: Handler(Looper.getMainLooper())
                                        handler.post(task)
                                    }
                                }
                                else -> {
                                    Log.d("AlmeNexApp-Impl", "No specific handler for type: ${key.repositoryKey}")
                                }
                            }
                        }
                        // Skips the master-setting comparison, since this URI already matched.
                        continue
                    }
                    if (Settings.Secure.getUriFor("almenex_master_setting") == uri) {
                        val impl = target as AlmeNexImpl
                        // An absent value reads as 0, which takes the disabled branch. Values
                        // other than 0 and 1 do nothing.
                        val state = Settings.Secure.getInt(
                            impl.appContext.contentResolver,
                            "almenex_master_setting",
                            0
                        )

                        if (state == 1) {
                            Log.d("AlmeNexApp-Impl", "AlmeNex is enabled")
                            // A null result skips this URI. The parts are read in the order the
                            // disabled branch saves them: repository, callback version, backup,
                            // widget list. A non-numeric part 1 makes toFloat throw.
                            val setting = AlmeNexImpl.getSettingParts(impl.appContext) ?: continue
                            impl.settingsRepository.restoreSettings(setting[0])
                            val callbackVersion = setting[1].toFloat()
                            Settings.Secure.putFloat(
                                (impl.coverWidgetUtil.context as Context).contentResolver,
                                "launcher_apps_callback_version",
                                callbackVersion
                            )
                            impl.settingsUtil.restoreBackup(setting[2])
                            Settings.Secure.putString(
                                (impl.coverWidgetUtil.context as Context).contentResolver,
                                "almenex_cover_widget_backup_list",
                                setting[3]
                            )
                            impl.reLaunchPrevSettings()
                        } else if (state == 0) {
                            Log.d("AlmeNexApp-Impl", "AlmeNex is disabled")
                            val json = Settings.Secure.getString(
                                impl.settingsRepository.context.contentResolver,
                                "almenex_setting_json_repository"
                            )
                            val version = impl.coverWidgetUtil.getCallbackVersion()
                            // Newlines in the backup become "/" because the saved string is joined
                            // with '#' and a trailing '#'. For example, json A, version v, backup
                            // "x\ny" and list L become "A#v#x/y#L#".
                            val backup = impl.settingsUtil.getBackup().replace("\n", "/")
                            val widgetList = impl.coverWidgetUtil.getCoverWidgetBackupList()
                            AlmeNexImpl.saveSettingsRepository(
                                impl.appContext,
                                "$json#$version#$backup#$widgetList#"
                            )
                            // Settings are cleared only after the combined string has been saved.
                            impl.clearAllSettings(impl.appContext)
                        }
                    }
                }
            }
            else -> super.onChange(selfChange, uris, flags)
        }
    }
}
