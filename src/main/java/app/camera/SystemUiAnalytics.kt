package app.camera

import android.content.Context
import android.util.Log
import analytics.logging.ActionCallback
import analytics.logging.LogSpecPayload
import analytics.logging.ValueType
import app.flow.FlowSupplier
import app.inject.AppScope
import app.receiver.ComponentBase
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * weakContext is lateinit, so any callback before it is assigned throws
 * UninitializedPropertyAccessException.
 */
object SystemUiAnalytics: ActionCallback {
    lateinit var weakContext: WeakReference<Context>
    var scope: AppScope? = null

    /**
     * If the context was collected or scope is unset, the call is logged and dropped; nothing is
     * queued for later.
     */
    private fun runWithContextAndScope(block: (Context, AppScope) -> Unit) {
        val context = weakContext.get()
        if (context == null) {
            Log.e("FS.SystemUiAnalytics", "context is null")
            return
        }
        // Local copy so the null check holds for the mutable property.
        val scope = scope
        if (scope == null) {
            Log.e("FS.SystemUiAnalytics", "scope is null")
            return
        }
        block(context, scope)
    }

    /**
     * Only the language is compared, so every Korean or Chinese region variant gets the same list.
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
        // describe() runs inside the IO coroutine, not at the call site.
        runWithContextAndScope { context, scope ->
            scope.launch(Dispatchers.IO) {
                FlowLogger.sendLogSpec(context = context, logSpec = payload, label = describe())
            }
        }
    }

    /**
     * fallbackName is carried as the payload's gateId.
     */
    override fun applyEntries(data: Map<String, Any>?, eventId: String, fallbackName: String?) {
        val logSpecPayload = LogSpecPayload(
            name = eventId,
            type = ValueType.EVENT,
            entries = data,
            gateId = fallbackName
        )
        sendLogSpec(logSpecPayload) { eventId }
    }

    override fun bindName(event: ComponentBase, name: String?) {
        runWithContextAndScope { context, scope ->
            scope.launch(Dispatchers.IO) {
                EventIdLoader.loadEvent(context, event, name)
            }
        }
    }

    override fun notifyReady(setting: ComponentBase) {
        runWithContextAndScope { context, scope ->
            val holder = ReceiverHolder(setting)
            holder.applyInBackground(scope, context)
        }
    }

    override fun handleEvent(payload: LogSpecPayload) {
        sendLogSpec(payload) { payload.name }
    }
}
