/*
 * Picks its work by mode. Mode 0 reloads all data-source data and returns Unit. Any other mode
 * asks the provider for the saved floating button position and decodes it from JSON.
 */
package app.data

import android.util.Log
import app.camera.JsonSerializersSetup
import app.model.FloatingButtonPosInfoSerializer

class FloatingButtonInfoLoader(val mode : Int, val repository: WidgetRepository) {
    private suspend fun loadFloatingButtonInfo() = with(repository.dataSource) {
            try {
                val loadInfo = callProvider("load_floating_button_info") {}
                // A missing bundle or a missing success flag counts as failure, so no JSON is
                // read.
                val success = loadInfo?.getBoolean("success", false) ?: false
                val infoJson =
                    if (success) loadInfo?.getString("floating_button_info") else null
                val buttonInfo = infoJson?.let {
                    JsonSerializersSetup.json.decodeFromString(FloatingButtonPosInfoSerializer, it)
                }
                Log.d("FS.RenneTiaViewerDataSource", "Loaded floating button pos info: $buttonInfo")
                buttonInfo
            } catch (e: Exception) {
                Log.e("FS.RenneTiaViewerDataSource", "Error loading floating button pos info: ${e.message}")
                null
            }
        }
    suspend operator fun invoke() = when (mode) {
        0 -> {
            repository.dataSource.loadAllData()
            Unit
        }
        else -> loadFloatingButtonInfo()
    }
}
