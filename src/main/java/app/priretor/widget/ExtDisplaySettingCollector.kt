package app.priretor.widget

import android.util.Log
import app.cover.widget.ExternalDisplayController

/**
 * WidgetCoroutine's entity 27: collects the external display's (show, client name) pairs and
 * shows or clears the widget there.
 */
class ExtDisplaySettingCollector(val updatedSecond: Any?) : suspend (Any?) -> Any? {
    override suspend fun invoke(p1: Any?): Any? {
                val controller = updatedSecond as ExternalDisplayController
                // The pair is expected as (Boolean, String?); any other shape fails the casts
                // below.
                val setting = p1 as Pair<*, *>
                val booleanValue = setting.component1() as Boolean
                val clientName = setting.component2() as String?
                Log.d("FS.ExtDisplay", "Display setting changed: on=$booleanValue, clientName=$clientName")
                if (booleanValue) {
                    ExternalDisplayController.onDisplayEnabled(controller, clientName)
                } else {
                    ExternalDisplayController.onDisplayDisabled(controller)
                }
                return Unit
    }
}
