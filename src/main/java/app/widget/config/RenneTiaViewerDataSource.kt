/*
 * Mirrors widget configs, the selected widget id and external display settings from a content
 * provider into three StateFlows. All provider traffic goes through callProvider, which turns any
 * call failure into null. loadAllData fills the flows from one bulk call, and skips that call when
 * the provider's modification time is older than the last local load. The save methods each write
 * one value and update the matching flow only after the provider reports success. A successful
 * load also hands the configs to ViewerFileCacheTask and waits for it to finish.
 */
package app.widget.config

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import app.camera.JsonSerializersSetup
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import app.priretor.widget.ViewerFileCacheTask
import app.model.ExtDisplaySettings
import app.model.FloatingButtonPosInfo
import app.model.FloatingButtonPosInfoSerializer
import app.model.RenneTiaViewerData
import app.model.WidgetConfig

class RenneTiaViewerDataSource(
    val context: Context,
    val resourcesPath : String,
    private val sampleProvider : SampleProvider,
) {

    /**
     * Local wall-clock time of the last successful load. It stays null until then, which makes the
     * first loadAllData skip the timestamp check.
     */
    private var lastModifiedTime : Long? = null

    private val providerUri = Uri.parse("content://com.samsung.android.rennetia.provider.RenneTiaContentProvider")

    private val contentResolver: ContentResolver = context.contentResolver

    // Observable widget configs flow
    private val _configsFlow = MutableStateFlow<List<WidgetConfig>>(emptyList())
    /**
     * Read-only views; only this class writes the backing flows, and only after a successful
     * provider result.
     */
    val configsState = _configsFlow.asStateFlow()

    // Observable selected widget ID
    private val _selectedIdFlow = MutableStateFlow("")
    /**
     * Starts as an empty string, and a loaded null id is also stored as an empty string.
     */
    val selectedIdState = _selectedIdFlow.asStateFlow()

    // Observable ext display state
    private val _extDisplayStateFlow = MutableStateFlow(ExtDisplaySettings())
    val extDisplayStateState = _extDisplayStateFlow.asStateFlow()

    internal fun callProvider(method: String, arg: Bundle.() -> Unit) : Bundle? {
        // An empty bundle is sent as null extras, so calls without arguments carry no Bundle.
        val extras = Bundle().apply(arg).takeIf { !it.isEmpty }
        // Any exception from the call is logged and mapped to null, which callers treat the same
        // as a failed result.
        return try {
            contentResolver.call(providerUri, method, null, extras)
        } catch (e: Exception) {
            Log.e("FS.RenneTiaViewerDataSource", "Error executing contentResolver call for method: $method, ${e.message}")
            null
        }
    }

    suspend fun loadAllData() {
        // Skip the load when the provider reports no change since the last load
        lastModifiedTime?.let { cachedTime ->
            val result = callProvider("last_modified_time") {}
            // A failed call or missing timestamp counts as 0, which is always below the cached
            // time, so the load is skipped.
            val timestamp = if (result != null && result.getBoolean("success", false)) {
                result.getLong("timestamp")
            } else {
                null
            }
            // Example: with a last load at 1000, a provider timestamp of 900 skips the load, while
            // 1000 or 1200 reloads, since equality is not below the cached time.
            if ((timestamp ?: 0L) < cachedTime) {
                Log.d("FS.RenneTiaViewerDataSource", "hit cache so then skip load")
                return
            }
        }

        val allData = try {
            val result = callProvider("load_all_data") {}

            if (result != null && result.getBoolean("success", false)) {
                val configsJsonString = result.getString("configs_json")
                val selectedId = result.getString("widget_id")
                val extDisplayStateJsonString = result.getString("ext_display_state")

                // A missing configs string falls back to sampleProvider.sampleConfigs. Malformed
                // JSON throws instead; that exception is caught below and leaves all three flows
                // unchanged.
                val configList = configsJsonString?.let { json ->
                    JsonSerializersSetup.json.decodeFromString<List<WidgetConfig>>(json)
                } ?: sampleProvider.sampleConfigs

                val extDisplayState = extDisplayStateJsonString?.let { json ->
                    JsonSerializersSetup.json.decodeFromString<ExtDisplaySettings>(json)
                } ?: ExtDisplaySettings()

                RenneTiaViewerData(configList, selectedId, extDisplayState).also {
                    Log.d("FS.RenneTiaViewerDataSource", "Loaded all data: configs=${configList.size}, selectedId=$selectedId")
                }
            } else {
                Log.w("FS.RenneTiaViewerDataSource", "Failed to load all data from bundle")
                null
            }

        } catch (e: Exception) {
            Log.e("FS.RenneTiaViewerDataSource", "Error loading all data: ${e.message}")
            null
        }

        allData?.let {
            val configList = it.widgetConfigs
            _configsFlow.update { configList }
            val selectedId = it.selectedWidgetId
            _selectedIdFlow.update { selectedId ?: "" }
            val extDisplayState = it.extDisplaySettings
            _extDisplayStateFlow.update { extDisplayState }
            Log.d("FS.RenneTiaViewerDataSource", "Initialized with all data: configs=${configList.size}, selectedId=$selectedId")

            // The cache time is the local clock after this load, not the provider's timestamp, and
            // the next loadAllData compares the provider's timestamp against it.
            this@RenneTiaViewerDataSource.lastModifiedTime = System.currentTimeMillis()

            // coroutineScope suspends loadAllData until ViewerFileCacheTask and any coroutines it
            // starts have finished.
            coroutineScope(ViewerFileCacheTask(configList, this))
        } ?: run {
            Log.w("FS.RenneTiaViewerDataSource", "Failed to load all data, initialized with default values")
        }
    }

    fun saveExtDisplayState(state: (ExtDisplaySettings) -> ExtDisplaySettings, error : Bundle.() -> Unit) {
        val flow = _extDisplayStateFlow
        try {
            // The new state is computed from the current flow value. The error lambda then adds
            // its own entries to the same request bundle, after the encoded state.
            val newState = state(flow.value)
            val stateString = JsonSerializersSetup.json.encodeToString(newState)
            val result = callProvider("save_ext_display_state") {
                putString("ext_display_state", stateString)
                error()
            }
            result?.let {
                // The flow changes only on a success result; a null bundle or a false success flag
                // leaves it unchanged, and nothing is logged.
                if (result.getBoolean("success", false)) {
                    flow.update { newState }
                    Log.d("FS.RenneTiaViewerDataSource", "Saved ext display setting state: $newState")
                }
            }
        } catch (e : Exception) {
            // Exceptions from the state function or from encoding are logged here and not
            // rethrown.
            Log.w("FS.RenneTiaViewerDataSource", "Error saving ext display state ${e.message}")
        }
    }

    /**
     * Saves the widget the viewer shows. The flow takes the id only once the provider reports
     * success; a failed call leaves it and returns false.
     */
    fun saveSelectedId(id: String): Boolean {
        var saved = false
        try {
            val bundle = callProvider("save_selected_id") { putString("widget_id", id) }
            saved = bundle?.getBoolean("success", false) ?: false
            if (saved) {
                _selectedIdFlow.update { id }
                Log.d("FS.RenneTiaViewerDataSource", "Saved selected widget ID: " + id)
            }
        } catch (e: Exception) {
            Log.e("FS.RenneTiaViewerDataSource", "Error saving selected widget ID: " + e.message)
        }
        return saved
    }

    // Saves where the floating button sits; a null bundle or a missing "success" counts as not saved.
    fun saveFloatingButtonInfo(info: FloatingButtonPosInfo): Boolean {
        var saved = false
        try {
            // FloatingButtonPosInfoSerializer is passed explicitly. Unlike the other saves, no
            // flow is updated, so callers learn the outcome only from the returned Boolean.
            val encoded = JsonSerializersSetup.json.encodeToString(FloatingButtonPosInfoSerializer, info)
            val bundle = callProvider("save_floating_button_info") { putString("floating_button_info", encoded) }
            saved = bundle?.getBoolean("success", false) ?: false
            if (saved) {
                Log.d("FS.RenneTiaViewerDataSource", "Saved floating button pos info: " + info)
            }
        } catch (e: Exception) {
            Log.e("FS.RenneTiaViewerDataSource", "Error saving floating button pos info: " + e.message)
        }
        return saved
    }

}
