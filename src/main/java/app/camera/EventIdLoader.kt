package app.camera

import analytics.logging.LogSpecPayload
import analytics.logging.LogValueType
import android.content.Context
import app.receiver.AnalyticsEvent

/**
 * Turns an event into a payload (its name, its String parameters, the screen) and hands it on.
 */
object EventIdLoader {
    fun loadEvent(context: Context, event: AnalyticsEvent, screenName: String?) {
        val eventId = event.eventName.value
        @Suppress("UNCHECKED_CAST")
        val params = event.state as Map<String, String>?
        val payload = LogSpecPayload(
            id = eventId,
            valueType = LogValueType.EVENT,
            customDimension = params,
            screenName = screenName
        )
        FlowLogger.sendLogSpec(context, payload, eventId)
    }
}
