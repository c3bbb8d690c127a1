package app.widget.config

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.dataStoreFile
import app.camera.JsonSerializersSetup
import app.model.ExtDisplaySettings
import app.priretor.widget.CallHistoryEntry
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer

/**
 * The widget viewer's data: configs JSON, selected widget, floating-button info and external display
 * state, in one Preferences DataStore. One instance per process: DataStore allows one per file.
 */
class RennetiaWidgetConfigStore(private val context: Context) : DataStore<Preferences> by PreferenceDataStoreFactory.create(
    produceFile = { context.dataStoreFile("rennetia_widget_configs.preferences_pb") }
) {

    suspend fun getLastModifiedTime(): Long = data.first()[PreferenceKeys.lastModifiedTimestampKey] ?: 0L

    suspend fun loadConfigsJson(): String? = data.first()[PreferenceKeys.configsDataV2Key]

    suspend fun loadSelectedWidgetId(): String? = data.first()[PreferenceKeys.selectedWidgetIdKey]

    suspend fun loadFloatingButtonInfo(): String? = data.first()[PreferenceKeys.floatingButtonInfoKey]

    suspend fun loadExtDisplayState(): String? = data.first()[PreferenceKeys.extDisplayStateKey]

    suspend fun loadAllData(): Preferences = data.first()

    suspend fun save(key: Preferences.Key<String>, value: String) {
        edit {
            it[key] = value
            it[PreferenceKeys.lastModifiedTimestampKey] = System.currentTimeMillis()
        }
    }

    /**
     * The "on" flag of the stored external display state; null when nothing is stored or it does not
     * decode.
     */
    suspend fun loadExtDisplayEnableState(): Boolean? = loadExtDisplayState()?.let {
        runCatching { JsonSerializersSetup.json.decodeFromString(ExtDisplaySettings.serializer(), it).on }.getOrNull()
    }

    // The provider reads this file back in onCreate.
    suspend fun saveCallHistory(history: List<CallHistoryEntry>) = withContext(Dispatchers.IO) {
        val json = JsonSerializersSetup.json.encodeToString(ListSerializer(CallHistoryEntry.serializer()), history)
        File(context.cacheDir, "rennetia_call_history_cache.json").writeText(json)
    }
}
