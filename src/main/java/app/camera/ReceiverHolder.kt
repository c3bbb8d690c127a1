package app.camera

import analytics.logging.LogSpecPayload
import analytics.logging.LogValueType
import android.content.Context
import app.receiver.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A setting to hand to the app's process; its value goes as text, as AnalyticsLocal stores it.
 */
class ReceiverHolder(val setting: AnalyticsEvent) {
    fun applyInBackground(scope: CoroutineScope, context: Context) {
        scope.launch(Dispatchers.IO) {
            val key = setting.settingKey()
            val payload = LogSpecPayload(
                id = key,
                valueType = LogValueType.SETTING,
                stringValue = setting.state.toString()
            )
            FlowLogger.sendLogSpec(context, payload, key)
        }
    }
}
