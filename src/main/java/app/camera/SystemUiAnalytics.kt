/*
 * Receives analytics callbacks as an ActionCallback and passes each one to background work, using
 * a context and a coroutine scope that must be set on this object first. Every callback goes
 * through runWithContextAndScope, which logs and drops the call when the context has been
 * collected or the scope is null. Event payloads go to FlowLogger on Dispatchers.IO, name binding
 * goes to EventIdLoader, and readiness goes to a new ReceiverHolder.
 */
package app.camera

import android.content.Context
import android.util.Log
import analytics.logging.ActionCallback
import analytics.logging.LogSpecPayload
import analytics.logging.LogValueType
import app.flow.FlowSupplier
import app.receiver.AnalyticsEvent
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SystemUiAnalytics: ActionCallback {
    /**
     * Must be assigned before any callback runs; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var weakContext: WeakReference<Context>
    var scope: CoroutineScope? = null

    private fun runWithContextAndScope(block: (Context, CoroutineScope) -> Unit) {
        val context = weakContext.get()
        if (context == null) {
            Log.e("FS.SystemUiAnalytics", "context is null")
            return
        }
        // Copied into a local so that the null check still holds for the value passed to block.
        val scope = scope
        if (scope == null) {
            Log.e("FS.SystemUiAnalytics", "scope is null")
            return
        }
        block(context, scope)
    }

    /**
     * Matches on the language code only, so any Chinese locale gets chinaEvents, not just
     * Locale.CHINA; every other language falls back to defaultEvents.
     */
    fun getEventsForLocale(locale: Locale): List<LogSpecPayload> {
        return when (locale.language) {
            Locale.KOREAN.language -> FlowSupplier.koreanEvents.value
            Locale.CHINA.language -> FlowSupplier.chinaEvents.value
            else -> FlowSupplier.defaultEvents.value
        }
    }

    // applyEntries와 handleEvent가 같이 쓰는 전송 경로
    private fun sendLogSpec(payload: LogSpecPayload, describe: () -> String?) {
        runWithContextAndScope { context, scope ->
            scope.launch(Dispatchers.IO) {
                FlowLogger.sendLogSpec(context = context, logSpec = payload, label = describe())
            }
        }
    }

    /**
     * fallbackName is carried as the payload's screenName.
     */
    override fun applyEntries(data: Map<String, String>?, eventId: String, fallbackName: String?) {
        val logSpecPayload = LogSpecPayload(
            id = eventId,
            valueType = LogValueType.EVENT,
            customDimension = data,
            screenName = fallbackName
        )
        sendLogSpec(logSpecPayload) { eventId }
    }

    override fun bindName(event: AnalyticsEvent, name: String?) {
        runWithContextAndScope { context, scope ->
            scope.launch(Dispatchers.IO) {
                EventIdLoader.loadEvent(context, event, name)
            }
        }
    }

    override fun notifyReady(setting: AnalyticsEvent) {
        runWithContextAndScope { context, scope ->
            val holder = ReceiverHolder(setting)
            holder.applyInBackground(scope, context)
        }
    }

    override fun handleEvent(payload: LogSpecPayload) {
        sendLogSpec(payload) { payload.id }
    }
}
