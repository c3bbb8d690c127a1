package util

import analytics.logging.AnalyticsFacade
import app.receiver.AnalyticsEvent

/** Sends an analytics event given by its id, with one detail. */
object EventLogger {
    @JvmStatic
    fun logEvent(eventId: String, detail: String) {
        AnalyticsFacade.sendEvent(object : AnalyticsEvent(mapOf("det" to detail)) {
            override val eventName: Lazy<String> = lazyOf(eventId)

            override fun settingKey(): String = eventId
        })
    }
}
