package app.widget.config

import android.util.Log
import analytics.logging.AnalyticsFacade
import app.common.coroutine.CoroutineLauncher
import app.common.coroutine.LaunchScope
import app.dispatch.PreferencesEdit
import app.model.WidgetConfig
import com.samsung.android.analytics.SASetting.FlipShot.WidgetCount
import app.camera.JsonSerializersSetup
import serializers.JsonDecodeAction

/**
 * Stores the configs as JSON, reports the widget count and passes the list on to the store.
 * Failures are logged and returned as a failed [Result].
 */
class SaveWidgetConfigsLambda(private val configs: List<WidgetConfig>, private val store: WidgetConfigDataStore) : suspend (LaunchScope) -> Result<Unit> {
    override suspend fun invoke(scope: LaunchScope): Result<Unit> = try {
        // An empty list still encodes and is stored, so saving an empty list overwrites earlier
        // configs.
        val jsonInstance: String = JsonSerializersSetup.json.encodeToString(JsonDecodeAction(WidgetConfig.serializer(), 0), configs)
        // Mode 0 selects the configs key. An exception here skips the count log and the collector
        // hand-off.
        store.dataStore.updateData(PreferencesEdit(PreferenceWriteLambda(jsonInstance, 0), null, 1))
        AnalyticsFacade.log(WidgetCount(configs.size))
        // The list reaches the collector only after it has been stored.
        CoroutineLauncher.launch(scope) {
            store.offerConfigsToCollector(configs)
        }
        Result.success(Unit)
    } catch (exp: Exception) {
        Log.e("FS.WidgetConfigDataStoreImpl", "Error saving V2 configs to DataStore", exp)
        Result.failure(exp)
    }
}
