/*
 * Sends one analytics event for the launch source, then keeps the activity's launchState under
 * observation by a WebViewStateCollector.
 */
package app.cache.pages

import com.samsung.android.analytics.SAEvent.GameSnack.LaunchFromSetting
import com.samsung.android.analytics.SAEvent.GameSnack.LaunchFromShortcut
import com.samsung.android.analytics.SAEvent.GameSnack.LaunchFromWidget
import com.samsung.android.priretor.ui.game.GameWebViewActivity
import android.util.Log
import priretor.flow.WebViewStateCollector
import analytics.logging.AnalyticsFacade

class LaunchSourceReporter(
    private val activity: GameWebViewActivity,
    private val source: Int,
    private val sourceName: String?
) {
    suspend fun run() {
        Log.d("COVER_STAR", "sendEvent: $source")
        val name = sourceName ?: "Unknown"
        // Source 2 sends the settings event, 3 sends the shortcut event, and any other value sends
        // the widget event.
        when(source) {
            2 -> {
                AnalyticsFacade.sendEvent(LaunchFromSetting(name))
            }
            3 -> {
                AnalyticsFacade.sendEvent(LaunchFromShortcut(name))
            }
            else -> {
                AnalyticsFacade.sendEvent(LaunchFromWidget(name))
            }
        }
        // Collecting a StateFlow never completes, so run suspends here until its coroutine is
        // cancelled.
        activity.launchState.collect(WebViewStateCollector(activity))
    }
}
