/*
 * Keeps a list of widget configurations and a selected widget id as JSON in a preferences
 * DataStore, and offers them as flows and as blocking reads. Construction launches a migration on
 * the IO scope that fills the V2 key from legacy V1 JSON or from bundled samples. Backup writes
 * the widgets that differ from the samples into a JSON file in the resource directory. Restore
 * copies a backup folder's files into that directory, parses the JSON by version, merges it with
 * the current widgets and saves in the background. Background images are copied from content URIs
 * into the same directory, and each widget save also stamps a modification time.
 */
package app.widget.config

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.datastore.preferences.core.edit
import app.model.VersionOnly
import app.model.WidgetConfig
import app.model.WidgetConfigLegacy
import app.model.WidgetConfigsForSmartSwitch
import app.model.WidgetConfigsForSmartSwitchLegacy
import locale.settings.CoreRuneAccessor
import app.remote.JsonDefault
import app.camera.JsonSerializersSetup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.ListSerializer
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * resourcePath names one directory shared by background images and the backup JSON file.
 */
class WidgetConfigRepository(
    val context: Context,
    private val resourcePath: String,
    private val dataStore: RennetiaWidgetConfigStore,
    val appIoScope: CoroutineScope,
    private val sampleProvider: SampleProvider,
    val coreRuneAccessor: CoreRuneAccessor
) {

    /**
     * Lazy, so the provider is read only on first need; these samples are the fallback for missing
     * or broken data and the baseline that backup compares against.
     */
    val sampleWidgets: List<WidgetConfig> by lazy { sampleProvider.sampleConfigs }

    /**
     * Re-decodes the whole V2 list on every DataStore change and emits the samples when the key is
     * absent.
     */
    val widgetsFlow: Flow<List<WidgetConfig>> = dataStore.data
        .map { prefs ->
            val data = prefs[PreferenceKeys.configsDataV2Key]
            if (data != null) {
                JsonSerializersSetup.json.decodeFromString(ListSerializer(WidgetConfig.serializer()), data) ?: sampleWidgets
            } else {
                sampleWidgets
            }
        }
        .catch { exception ->
            Log.e(TAG,"Error loading widgets from DataStore ${exception.stackTraceToString()}")
            // After an upstream error, catch emits the samples once and the flow then completes,
            // so collectors stop receiving later changes.
            emit(sampleWidgets)
        }

    init {
        // Not awaited, so a read right after construction can still find no V2 key and get the
        // samples.
        appIoScope.launch { runMigrationCheck() }
    }

    /**
     * Idempotent once V2 exists: the first successful run writes the V2 key, so later runs return
     * early; the V1 key is left in place. Failures are logged and returned as Result.failure,
     * never thrown.
     */
    private suspend fun runMigrationCheck(): Result<Unit> {
        return runCatching<Unit> {
            val prefsValue = dataStore.data.first()

            if (prefsValue[PreferenceKeys.configsDataV2Key] != null) {
                Log.d(TAG, "V2 data already exists, skipping migration")
                return@runCatching
            }

            val oldData = prefsValue[PreferenceKeys.configsDataKey]
            // migrateV1Configs catches its own errors and returns the samples, so a corrupt V1
            // string still ends up as a V2 write.
            val migratedWidgets = if (oldData != null) migrateV1Configs(oldData) else {
                Log.d(TAG, "No V1 data found, initializing with sample widgets")
                sampleWidgets
            }

            saveWidgets(migratedWidgets)
        }.onFailure {
            Log.e(TAG, "Error during migration check", it)
        }
    }

    /**
     * Returns the resource directory rather than the JSON file, or null on any exception; blocks
     * the calling thread on two DataStore reads.
     */
    fun backupWidgets(): File? {
        return try {
            val current = loadWidgets()
            // An empty string stands for no selection.
            val selected = runBlocking { selectedIdFlow.first() ?: "" }

            val sampleMap = sampleWidgets.associateBy { it.id }

            // Only widgets that differ from the bundled samples are backed up
            val changedWidgets = current.filter { widget ->
                val sample = sampleMap[widget.id]
                // With a sample "a" whose image is unchanged, "a" is left out; a widget whose id
                // is not among the samples is always kept.
                sample == null || sample.backgroundImageName != widget.backgroundImageName
            }

            val payload = WidgetConfigsForSmartSwitch(widgets = changedWidgets, selectedWidgetId = selected)
            val json = JsonSerializersSetup.json.encodeToString(WidgetConfigsForSmartSwitch.serializer(), payload)

            val baseDir = File(resourcePath)
            if(baseDir.exists().not()) {
                baseDir.mkdirs()
            }

            // Overwrites any earlier backup file of the same name.
            File(baseDir, "rennetia_backup.json").writeText(json)

            Log.e(TAG, "Success to backup widget configs")
            baseDir
        } catch (e: Exception) {
            Log.e(TAG, "Failed to backup widget configs", e)
            null
        }
    }

    /**
     * Blocking read with no catch, so a DataStore or decode error reaches the caller, unlike
     * widgetsFlow; the fallback reads sampleProvider directly instead of the cached lazy list.
     */
    fun loadWidgets(): List<WidgetConfig> = runBlocking {
        val json = dataStore.data.first()[PreferenceKeys.configsDataV2Key]
        if (json != null) {
            JsonSerializersSetup.json.decodeFromString(ListSerializer(WidgetConfig.serializer()), json) ?: sampleProvider.sampleConfigs
        } else {
            sampleProvider.sampleConfigs
        }
    }

    /**
     * Emits null both when no id is stored and after a read error.
     */
    val selectedIdFlow: Flow<String?> = dataStore.data
        .map { it[PreferenceKeys.selectedWidgetIdKey] }
        .catch { emit(null) }

    /**
     * Returns null only when the directory was missing and mkdirs failed.
     */
    fun getResourceDir(): File? {
        val resourceDir = File(resourcePath)
        return if (!resourceDir.exists()) {
            if (resourceDir.mkdirs()) resourceDir
            else {
                Log.e(TAG, "Failed to create directory: ${resourceDir.absolutePath}")
                null
            }
        } else {
            resourceDir
        }
    }

    fun migrateV1Configs(oldConfigsJson: String): List<WidgetConfig> {
        return try {
            Log.d(TAG, "Starting V1 to V2 migration")

            val oldWidgets = JsonSerializersSetup.json.decodeFromString(
                ListSerializer(WidgetConfigLegacy.serializer()),
                oldConfigsJson
            )

            // The dp value is multiplied by display density to give a pixel factor; at density 3.0
            // the factor is three times dpPerLongEdge.
            val dpPerLongEdge = 280 / coreRuneAccessor.getScaleDivisor()
            val dpToPx = dpPerLongEdge * context.resources.displayMetrics.density
            val startTileIndex = coreRuneAccessor.getStartTileIndex()
            val result = JsonDefault.migrateLegacyWidgets(
                oldWidgets, dpToPx, startTileIndex, sampleWidgets
            )

            Log.d(TAG, "V1 to V2 migration completed successfully")
            result
        } catch (e: Throwable) {
            Log.e(TAG, "Error migrating V1 configs to V2, initializing with sample widgets", e)
            sampleWidgets
        }
    }

    /**
     * First decodes only the version field, then decodes the full payload with the schema for that
     * version: 1 takes the legacy model and converts each widget, and any other value takes the
     * current model. Every failure is rethrown as IllegalStateException with the cause, so callers
     * must catch it.
     */
    fun parseBackup(file: File): Pair<List<WidgetConfig>, String> {
        return try {
            val jsonText = file.readText()
            val json = JsonSerializersSetup.json

            val version = json.decodeFromString(
                VersionOnly.Companion.serializer(),
                jsonText
            ).version

            if (version == 1) {
                val oldData = json.decodeFromString(
                    WidgetConfigsForSmartSwitchLegacy.serializer(),
                    jsonText
                )
                // Same pixel factor as in migrateV1Configs, but each widget is converted on its
                // own, without the samples.
                val dpPerLongEdge = 280 / coreRuneAccessor.getScaleDivisor()
                val dpToPx =
                    dpPerLongEdge * context.resources.displayMetrics.density

                val startTileIndex = coreRuneAccessor.getStartTileIndex()

                val converted = oldData.widgets.map { old ->
                    JsonDefault.migrateLegacyWidget(old, dpToPx, startTileIndex)
                }
                Pair(converted, oldData.selectedWidgetId)
            } else {
                val newData = json.decodeFromString(
                    WidgetConfigsForSmartSwitch.serializer(),
                    jsonText
                )
                Pair(newData.widgets, newData.selectedWidgetId)
            }
        } catch (ex: Throwable) {
            throw IllegalStateException("Parsing backup failed", ex)
        }
    }

    /**
     * Returns quietly when the backup folder has no resource subdirectory; the current widgets are
     * read before any file is copied.
     */
    fun restoreFromBackup(backDir: File) {
        val resourceDirFile = File(backDir, "rennetia_resources")
        if (!resourceDirFile.exists() || !resourceDirFile.isDirectory) {
            Log.e(TAG, "Backup resource directory not found: ${resourceDirFile.absolutePath}")
            return
        }

        val baseDir = File(resourcePath)
        if (!baseDir.exists()) baseDir.mkdirs()

        val current = loadWidgets()

        // Points at the copy in the resource directory, which exists only after the loop below has
        // copied it from the backup folder.
        val backupFile = File(baseDir, "rennetia_backup.json")

        // The backup JSON comes in through this copy loop, so the copy must run before it is
        // parsed below.
        try {
            (resourceDirFile.listFiles() ?: emptyArray()).forEach { file ->
                if (file.isFile) {
                    // Only plain files are copied, not subdirectories, and same-named files in the
                    // resource directory are overwritten; a null listFiles result is treated as
                    // empty.
                    val dest = File(baseDir, file.name)
                    file.copyTo(dest, overwrite = true)
                    Log.d(TAG, "Copied ${file.name}")
                }
            }

            if (File(resourceDirFile, backupFile.name).exists()) {
                val (backupWidgets, selectedId) = parseBackup(backupFile)
                val (restoredMerged, restoredSelectedId) = mergeWidgets(current, backupWidgets, selectedId)

                // Launched and not awaited, so this method returns before anything is persisted;
                // the selected id is saved after the widgets even if that save returned a failure.
                appIoScope.launch {
                    saveWidgets(restoredMerged)
                    saveSelectedWidgetId(restoredSelectedId)
                }

                Log.i(TAG, "Restored widgets: ${restoredMerged.size}, selected: $restoredSelectedId")
                return
            }

            Log.w(TAG, "No backup widget file found")
        } catch (e: Throwable) {
            Log.e(TAG, "Failed to restore resources or widgets", e)
        }
    }

    /**
     * Keeps every current widget in order and appends the backup widgets that are new. A backup
     * widget whose id exists but whose image differs gets a fresh UUID, and one with the same id
     * and image is dropped. Example: current [A(img1)], incoming [A(img2), B], selected A gives
     * [A(img1), A′(img2), B] with A′'s new id selected.
     */
    private fun mergeWidgets(
        current: List<WidgetConfig>,
        incoming: List<WidgetConfig>,
        selectedId: String
    ): Pair<List<WidgetConfig>, String> {
        val merged = mutableListOf<WidgetConfig>()
        var selectedIdTemp = selectedId

        for (backupWidget in incoming) {
            val existingWidget = current.firstOrNull { it.id == backupWidget.id }

            if (existingWidget == null) {
                merged += backupWidget
            } else if (existingWidget.backgroundImageName != backupWidget.backgroundImageName) {
                // Same id but different content: keep both by giving the restored one a new id
                val newId = UUID.randomUUID().toString()
                merged += backupWidget.copy(id = newId)

                // Compares against the backup's original selected id, so the selection follows the
                // renamed widget.
                if (selectedId == backupWidget.id) {
                    selectedIdTemp = newId
                }

                Log.d(TAG, "ID changed ${backupWidget.id} → $newId")
            } else {
                Log.d(TAG, "Skip same widget ${backupWidget.id}")
            }
        }

        return Pair(current + merged, selectedIdTemp)
    }

    /**
     * Serializes inside the edit block, so an encoding error aborts the edit and returns
     * Result.failure with nothing written.
     */
    suspend fun saveWidgets(widgets: List<WidgetConfig>): Result<Unit> = coroutineScope {
        runCatching<Unit> {
            dataStore.edit {
                val json =
                    JsonSerializersSetup.json.encodeToString(ListSerializer(WidgetConfig.serializer()), widgets)
                it[PreferenceKeys.configsDataV2Key] = json
                // The viewer reloads only when this time moves.
                it[PreferenceKeys.lastModifiedTimestampKey] = System.currentTimeMillis()
            }
        }
    }

    /**
     * The extension is taken from the MIME type, then the URI's last path segment, then the
     * provider's display name, and finally defaults to "jpg"; for image/png it becomes "png".
     * Returns the absolute path, or null if the stream can't be opened or anything throws,
     * including a missing resource directory through requireNotNull.
     */
    fun saveBackgroundImage(uri: Uri, fileName: String): String? {
        return try {
            val contentResolver: ContentResolver = context.contentResolver
            var extension = MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(contentResolver.getType(uri))
                ?: uri.lastPathSegment?.substringAfterLast('.', "")

            if (extension.isNullOrEmpty()) {
                contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (index != -1) {
                            cursor.getString(index)?.let { extension = it.substringAfterLast('.') }
                        }
                    }
                }
            }

            if (extension.isNullOrEmpty()) {
                Log.e(TAG, "Failed to get file extension from URI: $uri")
                extension = "jpg"
            }

            val baseDir = requireNotNull(getResourceDir())
            // A fileName that already contains a dot is used as given and the extension found
            // above is ignored.
            val fileNameWithExtension = if (fileName.contains('.')) fileName else "$fileName.$extension"
            val file = File(baseDir, fileNameWithExtension)

            // Returns null from inside the try, so the caller gets the same result as on an
            // exception.
            val inputStream = context.contentResolver.openInputStream(uri) ?: return null
            inputStream.use { input ->
                FileOutputStream(file).use { output ->
                    input.copyTo(output)
                }
            }

            Log.d(TAG, "copy path ${file.absolutePath}")

            file.absolutePath
        } catch (e: Exception) {
            Log.e(TAG, "Failed to save background image", e)
            null
        }
    }

    /**
     * A null id leaves the stored value untouched, because the edit block returns early, and still
     * reports success.
     */
    suspend fun saveSelectedWidgetId(widgetId: String?): Result<Unit> {
        return try {
            dataStore.edit {
                it[PreferenceKeys.selectedWidgetIdKey] = widgetId ?: return@edit
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "Error saving selected widget ID to DataStore", e)
            Result.failure(e)
        }
    }

    companion object {
        private const val TAG = "FS.WidgetConfigDataStoreImpl"
    }
}
