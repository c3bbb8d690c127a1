package app.camera

import analytics.logging.LogSpecPayload
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log

/**
 * Hands analytics from the SystemUI process to the app's process, whose content provider sends
 * them (method "send_analytics_event", the payload under "analytics_value").
 */
object FlowLogger {
    fun sendLogSpec(context: Context, logSpec: LogSpecPayload, label: String?) {
        val bundle = Bundle()
        bundle.putParcelable("analytics_value", logSpec)
        // A missing or failing provider drops the event; it is not retried.
        try {
            context.contentResolver.call(
                Uri.parse("content://com.samsung.android.rennetia.provider.RenneTiaContentProvider"),
                "send_analytics_event",
                null,
                bundle
            )
        } catch (e: Throwable) {
            Log.w("FS.SystemUiAnalytics", "Failed to delegate analytics event: $label", e)
        }
    }
}
