/*
 * Lets other processes reach this app's widget settings and feature switches through a
 * ContentProvider. openFile serves files from a resource folder, and query, insert, update, delete
 * and getType do nothing. call() picks a branch by its method string. Each branch reads or writes
 * settings through RennetiaWidgetConfigStore, forwards analytics, broadcasts to the system UI, or
 * flips switches through ProgressState, and most branches answer with a Bundle holding a success
 * flag. A bounded call history guarded by lock is loaded in onCreate, grown by recordCall, saved
 * in the background and printed by dump. The extDisplayEnable field caches the last
 * external-display flag between save and get calls.
 */
package com.samsung.android.rennetia.data.contentprovider

import android.annotation.SuppressLint
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import analytics.logging.AnalyticsFacade
import analytics.logging.LogSpecPayload
import analytics.logging.LogValueType
import app.priretor.widget.CallHistoryEntry
import app.camera.RenneTiaUris
import app.camera.JsonSerializersSetup
import app.widget.config.RennetiaWidgetConfigStore
import app.widget.config.PreferenceKeys
import locale.settings.ProgressState
import com.samsung.android.analytics.SAEvent
import com.samsung.android.analytics.SASetting
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.ListSerializer
import kotlin.jvm.Volatile
import kotlin.math.roundToInt
import java.io.File
import java.io.FileDescriptor
import java.io.FileNotFoundException
import java.io.PrintWriter

@SuppressLint("BlockedPrivateApi")
class RenneTiaContentProvider : ContentProvider() {

    /**
     * Background scope for history saves. SupervisorJob keeps one failed save from cancelling the
     * scope, so later launches still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Guards every change to callHistory and the copy taken from it. It is also held while dump
     * walks the history.
     */
    private val lock = Any()
    /**
     * Oldest entry at the front and newest at the back. recordCall caps it at MAX_HISTORY entries.
     */
    private val callHistory = ArrayDeque<CallHistoryEntry>()

    /**
     * NONE mode does no locking. Two threads racing on first access would each compute the same
     * constant flag set.
     */
    private val notifyFlags = lazy(LazyThreadSafetyMode.NONE) {
        ContentResolver.NOTIFY_INSERT or ContentResolver.NOTIFY_UPDATE
    }

    /**
     * Resolved on first use rather than in onCreate. Providers are created before
     * Application.onCreate, and requireContext throws if the provider is not yet attached.
     */
    private val componentHolder = lazy {
        EntryPointAccessors.fromApplication(requireContext(), ComponentRef::class.java)
    }

    /**
     * Holds the pending history save. Volatile because recordCall runs on whichever binder thread
     * served the call.
     */
    @Volatile
    private var watchdog: Job? = null
    /**
     * Both accessors go through the lazy entry point, so the first one called triggers the Hilt
     * lookup.
     */
    private fun configStore() = componentHolder.value.configStore()
    private fun progressState() = componentHolder.value.progressState()

    /**
     * Serves files from the app's "rennetia_resources" directory, opened in the requested mode.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        try {
            // Only the last path segment is used, so any earlier segments of the URI have no
            // effect on which file is opened.
            val fileName = uri.lastPathSegment ?: throw FileNotFoundException("Invalid URI: $uri")
            val resourceDir = File(context?.filesDir, "rennetia_resources")
            val file = File(resourceDir, fileName)

            // Compares canonical paths so that ".." and symlinks are resolved first. For example,
            // a decoded segment "../x" resolves to filesDir/x, which lacks the
            // "rennetia_resources/" prefix. Appending the separator also rejects "." (the folder
            // itself) and sibling folders whose names merely begin with the same text.
            if (!file.canonicalPath.startsWith(resourceDir.canonicalPath + File.separator)) {
                throw FileNotFoundException("Invalid URI: $uri")
            }

            if (!file.exists()) {
                throw FileNotFoundException("File not found: ${file.absolutePath}")
            }

            if (!file.canRead()) {
                throw FileNotFoundException("Cannot read file: ${file.absolutePath}")
            }
            // The three plain modes map directly to flags. Any other mode string goes through
            // parseMode, such as "wt" or "rwa". A string parseMode rejects makes it throw, and
            // runCatching then falls back to read-only.
            when (mode) {
                "r" -> {
                    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                }
                "w" -> {
                    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_WRITE_ONLY)
                }
                "rw" -> {
                    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE)
                }
                else -> return ParcelFileDescriptor.open(file, runCatching { ParcelFileDescriptor.parseMode(mode) }.getOrDefault(ParcelFileDescriptor.MODE_READ_ONLY))
            }

        } catch (e: Exception) {
            // Every failure, including the not-found and unreadable checks above, reaches the
            // caller as a FileNotFoundException carrying only this message. The original exception
            // type is lost.
            throw FileNotFoundException("Error opening file: ${e.message}")
        }
    }

    /**
     * Tabular access is not offered. query, getType and insert return null, and delete and update
     * report zero rows.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    /**
     * Restores the call history saved by an earlier process so dump can show calls made before a
     * restart. It returns true even when there is no context, so the provider still starts.
     */
    override fun onCreate(): Boolean {
        val cacheDir = context?.cacheDir ?: return true
        val file = File(cacheDir, "rennetia_call_history_cache.json")
        // A missing file gives an empty list. A file that cannot be read or decoded is logged and
        // also treated as empty, so startup never fails on it.
        val saved = runCatching {
            if (!file.exists()) {
                emptyList()
            } else {
                JsonSerializersSetup.json.decodeFromString(ListSerializer(CallHistoryEntry.serializer()), file.readText())
            }
        }.getOrElse {
            Log.w(TAG, "Failed to load call history cache", it)
            emptyList()
        }
        synchronized(lock) {
            callHistory.clear()
            // Keeps only the newest MAX_HISTORY entries. A file holding 45 entries restores
            // entries 16 to 45 in their saved order.
            saved.takeLast(MAX_HISTORY).forEach(callHistory::addLast)
        }
        return true
    }

    /**
     * A missing required extra makes a branch return null, which is distinct from a Bundle with
     * success=false for a failed operation. An unknown method also gets null. The runBlocking
     * calls hold the calling binder thread until the store finishes.
     */
    override fun call(
        method: String,
        arg: String?,
        extras: Bundle?
    ): Bundle? {
        when (method) {
            KEY_SEND_ANALYTICS_EVENT -> {
                val success = extras?.let { bundle ->
                    bundle.setClassLoader(LogSpecPayload::class.java.classLoader)
                    // The class loader set just above lets the Bundle build LogSpecPayload while
                    // unparcelling. This typed lookup yields null when the key is absent or holds
                    // another type.
                    val v = bundle.getParcelable(KEY_ANALYTICS_VALUE, LogSpecPayload::class.java)
                    if (v != null) {
                        runCatching {
                            // EVENT payloads go to applyEntries with their custom dimension, id
                            // and screen name, and every other value type goes to handleEvent.
                            // success ends false when extras are null, the payload is missing, or
                            // the delegate throws.
                            if (v.valueType == LogValueType.EVENT) {
                                AnalyticsFacade.delegate.applyEntries(v.customDimension, v.id, v.screenName)
                            } else {
                                AnalyticsFacade.delegate.handleEvent(v)
                            }
                            true
                        }.getOrElse {
                            Log.e(TAG, "Fail to send analytics event", it)
                            false
                        }
                    } else {
                        false
                    }
                } ?: false
                return Bundle().apply {
                    putBoolean(KEY_SUCCESS, success)
                }
            }
            KEY_LAST_MODIFIED_TIME -> {
                // This branch has no catch around the store call, so an exception from
                // getLastModifiedTime leaves call() instead of turning into success=false.
                val timestamp: Long = runBlocking { configStore().getLastModifiedTime() }

                return Bundle().apply {
                    putBoolean(KEY_SUCCESS, true)
                    putLong(KEY_TIMESTAMP, timestamp)
                }
            }
            KEY_LOAD_CONFIGS -> {
                return try {
                    val json = runBlocking { configStore().loadConfigsJson() }
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, true)
                        putString(KEY_CONFIGS_JSON, json)
                    }
                } catch (e: Exception) {
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, false)
                    }
                }
            }
            KEY_LOAD_SELECTED_ID -> {
                return try {
                    val id = runBlocking { configStore().loadSelectedWidgetId() }
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, true)
                        putString(KEY_WIDGET_ID, id)
                    }
                } catch (e: Exception) {
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, false)
                    }
                }
            }
            KEY_LOAD_FLOATING_BUTTON_INFO -> {
                return try {
                    val info = runBlocking { configStore().loadFloatingButtonInfo() }
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, true)
                        putString(KEY_FLOATING_BUTTON_INFO, info)
                    }
                } catch (e: Exception) {
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, false)
                    }
                }
            }
            KEY_LOAD_EXT_DISPLAY_STATE -> {
                return try {
                    val state = runBlocking { configStore().loadExtDisplayState() }
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, true)
                        putString(KEY_EXT_DISPLAY_STATE, state)
                    }
                } catch (e: Exception) {
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, false)
                    }
                }
            }
            // Fetches the stored values in one read and picks out configs, selected id and
            // external display state. Floating-button info is not part of this reply and comes
            // only from load_floating_button_info.
            KEY_LOAD_ALL_DATA -> {
                return try {
                    val preferences = runBlocking { configStore().loadAllData() }
                    val configs = preferences[PreferenceKeys.configsDataV2Key]
                    val selectedId = preferences[PreferenceKeys.selectedWidgetIdKey]
                    val extDisplayState = preferences[PreferenceKeys.extDisplayStateKey]

                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, true)
                        putString(KEY_CONFIGS_JSON, configs)
                        putString(KEY_WIDGET_ID, selectedId)
                        putString(KEY_EXT_DISPLAY_STATE, extDisplayState)
                    }
                } catch (e: Exception) {
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, false)
                    }
                }
            }
            KEY_SAVE_SELECTED_ID -> {
                // The whole call returns null when extras or the id string is absent, and no save
                // is attempted.
                val id = extras?.getString(KEY_WIDGET_ID) ?: return null
                return try {
                    runBlocking { configStore().save(PreferenceKeys.selectedWidgetIdKey, id) }
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, true)
                    }
                } catch (e: Exception) {
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, false)
                    }
                }
            }
            KEY_SAVE_FLOATING_BUTTON_INFO -> {
                val info = extras?.getString(KEY_FLOATING_BUTTON_INFO) ?: return null
                return try {
                    runBlocking { configStore().save(PreferenceKeys.floatingButtonInfoKey, info) }
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, true)
                    }
                } catch (e: Exception) {
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, false)
                    }
                }
            }
            KEY_SAVE_EXT_DISPLAY_STATE -> {
                // Null extras return null. A Bundle without the state string throws inside
                // runCatching and so yields success=false.
                if (extras == null) return null
                return runCatching {
                    val state = extras.getString(KEY_EXT_DISPLAY_STATE) ?: throw IllegalStateException()
                    // The enable flag, the eye-icon notification and the analytics settings are
                    // applied before the store save below. If that save fails, the cached flag and
                    // the analytics writes still stand.
                    if(extras.containsKey(KEY_EXT_DISPLAY_ENABLE_STATE_CHANGED)) {
                        // Cached for get_ext_display_enable, which prefers this value over the
                        // store until the process ends.
                        extDisplayEnable = extras.getBoolean(KEY_EXT_DISPLAY_ENABLE_STATE_CHANGED)
                        // Checked only when the enable-changed key is present. Observers of
                        // visibleIconClickedUri are notified as an insert and update.
                        if(extras.getBoolean(KEY_EXT_VISIBLE_EYE_ICON_CLICKED)) {
                            context?.contentResolver?.notifyChange(RenneTiaUris.visibleIconClickedUri, null, notifyFlags.value)
                            recordCall("notify_visible_eye_clicked", "none")
                        }
                        AnalyticsFacade.saveSetting(SASetting.RenneTia.Visible(extDisplayEnable!!))
                    }
                    if(extras.containsKey(KEY_EXT_REVERSE_STATE_CHANGED)) {
                        AnalyticsFacade.saveSetting(SASetting.RenneTia.Reverse(extras.getBoolean(KEY_EXT_REVERSE_STATE_CHANGED)))
                    }
                    if(extras.containsKey(KEY_BRIGHTNESS)) {
                        // The float is scaled to tenths and rounded, so 0.75 gives 7.5, which
                        // becomes 8. A value stored under the key with another type reads as the
                        // default 1f, which gives 10.
                        val brightness = extras.getFloat(KEY_BRIGHTNESS, 1f).times(10).roundToInt()
                        AnalyticsFacade.saveSetting(SASetting.RenneTia.Brightness(brightness))
                    }
                    runBlocking { configStore().save(PreferenceKeys.extDisplayStateKey, state) }
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, true)
                    }
                }.getOrElse {
                    Log.e(TAG, "saveExtDisplayState : $it")
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, false)
                    }
                }
            }
            KEY_SHOW_RENNETIA_DIALOG -> {
                // Defaults to true both when extras are null and when the key is absent.
                val showDialog = extras?.getBoolean(SHOW_DIALOG, true) ?: true
                recordCall(method, "showDialog=$showDialog")
                return try {
                    // The intent is limited to the system UI package, and the permission argument
                    // lets only receivers holding WRITE_SECURE_SETTINGS get it. success=true means
                    // only that sending threw nothing, not that the intent was delivered.
                    val intent = Intent(ACTION_SHOW_DIALOG).apply {
                        setPackage("com.android.systemui")
                        putExtra(SHOW_DIALOG, showDialog)
                    }
                    context?.sendBroadcast(intent, "android.permission.WRITE_SECURE_SETTINGS")
                    Bundle().apply { putBoolean(KEY_SUCCESS, true) }
                } catch (e: Exception) {
                    Bundle().apply { putBoolean(KEY_SUCCESS, false) }
                }
            }
            KEY_REQUEST_RENNETIA_ENABLE -> {
                // getBoolean returns false for an absent key, so only null extras give a null
                // reply. An extras Bundle without the flag requests disabling.
                val enable = extras?.getBoolean(KEY_RENNETIA_ENABLE) ?: return null
                recordCall(method, "renneTiaEnable=$enable")
                return try {
                    // The master setting is turned on first, even when the request is to disable.
                    progressState().turnOnMasterSetting()
                    progressState().setRenneTiaEnabled(enable)
                    AnalyticsFacade.sendEvent(SAEvent.RenneTia.Enable(enable, true))
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, true)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Fail to enable", e)
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, false)
                    }
                }
            }
            KEY_IS_RENNETIA_ENABLE -> {
                return try {
                    val masterEnabled = progressState().isMasterEnabled()
                    if(!masterEnabled) {
                        Log.i(TAG, "Master setting is off")
                    }
                    // The && short-circuits, so the feature's own setting is not read when the
                    // master setting is off, and the reply is false.
                    val isEnabled = masterEnabled && progressState().isRenneTiaEnabled()
                    recordCall(method, "rennetia_enable=$isEnabled")
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, true)
                        putBoolean(KEY_RENNETIA_ENABLE, isEnabled)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Fail to check status", e)
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, false)
                    }
                }
            }
            KEY_TURN_ON_EXT_DISPLAY -> {
                // As with the enable request, an absent key reads as false, so such a request asks
                // to turn the display off.
                val enableExtDisplay = extras?.getBoolean(KEY_ENABLE_EXT_DISPLAY) ?: return null
                recordCall(method, "enableExtDisplay=$enableExtDisplay")
                return try {
                    val intent = Intent(ACTION_TURN_ON_EXT_DISPLAY).apply {
                        setPackage("com.android.systemui")
                        putExtra(KEY_ENABLE_EXT_DISPLAY, enableExtDisplay)
                    }
                    context?.sendBroadcast(intent, "android.permission.WRITE_SECURE_SETTINGS")
                    Bundle().apply { putBoolean(KEY_SUCCESS, true) }
                } catch (e: Exception) {
                    Bundle().apply { putBoolean(KEY_SUCCESS, false) }
                }
            }
            KEY_GET_EXT_DISPLAY_ENABLE -> {
                return try {
                    // Looks in three places in turn: the value cached by save_ext_display_state,
                    // then the stored state, then false.
                    val enableExtDisplay = extDisplayEnable ?: runBlocking { configStore().loadExtDisplayEnableState() } ?: false
                    recordCall(method, "enable_ext_display=$enableExtDisplay")
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, true)
                        putBoolean(KEY_ENABLE_EXT_DISPLAY, enableExtDisplay)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Fail to get ext display enable", e)
                    Bundle().apply {
                        putBoolean(KEY_SUCCESS, false)
                    }
                }
            }
        }
        // Reached only by method names that match no branch above.
        return null
    }

    /**
     * Null until a save_ext_display_state call carries the enable-changed key. It is not persisted
     * by this class, so it starts null in each process.
     */
    @Volatile
    private var extDisplayEnable: Boolean? = null
    override fun dump(fd: FileDescriptor, writer: PrintWriter, args: Array<out String>?) {
        writer.println("RenneTiaContentProvider dump")
        // A failure reading the settings is written into the dump, and the history is still
        // printed after it.
        runCatching {
            writer.println("masterEnable=${progressState().isMasterEnabled()}")
            writer.println("renneTiaEnable=${progressState().isRenneTiaEnabled()}")
        }.onFailure {
            writer.println("Failed to read setting DB: ${it.message}")
        }
        writer.println("callHistory(size=${callHistory.size})")
        synchronized(lock) {
            if (callHistory.isEmpty()) {
                writer.println("  (empty)")
            } else {
                // Newest first. #1 is the most recent call.
                callHistory.asReversed().forEachIndexed { index, entry ->
                    writer.println("  #${index + 1} ${entry.describe()}")
                }
            }
        }
    }

    /**
     * Keeps the most recent calls for dump() and schedules saving them, replacing any pending save.
     */
    private fun recordCall(
        method: String,
        detail: String,
    ) {
        // Callers whose package cannot be determined are recorded with a null caller instead of
        // failing the call.
        val caller = runCatching { callingPackage }.getOrNull()
        val snapshot = synchronized(lock) {
            // Dropping the oldest entry before adding keeps the size at MAX_HISTORY. At 30
            // entries, the first is evicted and the new one becomes the 30th.
            if (callHistory.size >= MAX_HISTORY) callHistory.removeFirst()
            callHistory.addLast(CallHistoryEntry(System.currentTimeMillis(), method, detail, caller))
            // A copy taken under the lock, so the background save sees a fixed list while later
            // calls keep changing the deque.
            callHistory.toList()
        }
        // Each snapshot holds the full history, so only the newest needs saving. The earlier job
        // is cancelled. A job that has already finished, or that does not reach a suspension
        // point, is unaffected.
        watchdog?.cancel()
        watchdog = scope.launch {
            configStore().saveCallHistory(snapshot)
        }
    }

    /**
     * Hilt entry point into the singleton graph. The provider resolves it by hand through
     * componentHolder instead of receiving fields by injection.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ComponentRef {
        fun configStore(): RennetiaWidgetConfigStore

        fun progressState(): ProgressState
    }

    /**
     * The method names and Bundle keys here form the contract with calling processes. Changing any
     * string breaks callers that still send the old one. KEY_ENABLE_EXT_DISPLAY is used both as a
     * Bundle key and as the broadcast extra.
     */
    companion object {
        const val DEFAULT_INDEX = 0

        private const val TAG = "FS.ContentProvider"
        /**
         * Limits both the history restored in onCreate and the entries kept by recordCall.
         */
        private const val MAX_HISTORY = 30

        private const val KEY_SUCCESS = "success"
        private const val KEY_SEND_ANALYTICS_EVENT = "send_analytics_event"
        private const val KEY_ANALYTICS_VALUE = "analytics_value"
        private const val KEY_LAST_MODIFIED_TIME = "last_modified_time"
        private const val KEY_TIMESTAMP = "timestamp"
        private const val KEY_LOAD_CONFIGS = "load_configs"
        private const val KEY_CONFIGS_JSON = "configs_json"
        private const val KEY_LOAD_SELECTED_ID = "load_selected_id"
        private const val KEY_WIDGET_ID = "widget_id"
        private const val KEY_LOAD_FLOATING_BUTTON_INFO = "load_floating_button_info"
        private const val KEY_FLOATING_BUTTON_INFO = "floating_button_info"
        private const val KEY_LOAD_EXT_DISPLAY_STATE = "load_ext_display_state"
        private const val KEY_EXT_DISPLAY_STATE = "ext_display_state"
        private const val KEY_LOAD_ALL_DATA = "load_all_data"
        private const val KEY_SAVE_SELECTED_ID = "save_selected_id"
        private const val KEY_SAVE_FLOATING_BUTTON_INFO = "save_floating_button_info"
        private const val KEY_SAVE_EXT_DISPLAY_STATE = "save_ext_display_state"
        private const val KEY_EXT_DISPLAY_ENABLE_STATE_CHANGED = "ext_display_enable_state_changed"
        private const val KEY_EXT_VISIBLE_EYE_ICON_CLICKED = "ext_visible_eye_icon_clicked"
        private const val KEY_EXT_REVERSE_STATE_CHANGED = "ext_reverse_state_changed"
        private const val KEY_BRIGHTNESS = "brightness"
        private const val KEY_SHOW_RENNETIA_DIALOG = "show_rennetia_dialog"
        private const val SHOW_DIALOG = "show_dialog"
        private const val ACTION_SHOW_DIALOG = "com.samsung.android.rennetia.action.SHOW_DIALOG"
        private const val KEY_REQUEST_RENNETIA_ENABLE = "set_rennetia_enable"
        private const val KEY_RENNETIA_ENABLE = "rennetia_enable"
        private const val KEY_IS_RENNETIA_ENABLE = "is_rennetia_enable"
        private const val KEY_TURN_ON_EXT_DISPLAY = "turn_on_ext_display"
        private const val KEY_ENABLE_EXT_DISPLAY = "enable_ext_display"
        private const val ACTION_TURN_ON_EXT_DISPLAY = "com.samsung.android.rennetia.action.TURN_ON_EXT_DISPLAY"
        private const val KEY_GET_EXT_DISPLAY_ENABLE = "get_ext_display_enable"
    }
}
