package priretor.flow

import android.util.Log
import android.view.View
import com.samsung.android.priretor.ui.game.GameWebViewActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * DispatchingCollector's mode 5: the game web view's state (1 page started, 2 finished, 3 error)
 * shown on its views. The page stays hidden while it loads.
 */
class WebViewStateCollector(private val target: GameWebViewActivity) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        val uiState = value
        val activity = target
        Log.d("COVER_STAR", "uiState: $uiState")
        // Shows or hides the loading and error views and the pull-to-refresh for the state
        when (uiState) {
            // Only state 3 enables pull-to-refresh; values other than 1, 2 and 3 leave the
            // views as they are.
            1 -> {
                activity.binding.webView.visibility = View.GONE
                activity.binding.errorLayout.visibility = View.GONE
                activity.binding.swipeRefresh.isEnabled = false
            }
            2 -> {
                activity.binding.webView.visibility = View.VISIBLE
                activity.binding.errorLayout.visibility = View.GONE
                // Stops any running refresh indicator before disabling the gesture.
                activity.binding.swipeRefresh.isRefreshing = false
                activity.binding.swipeRefresh.isEnabled = false
            }
            3 -> {
                activity.binding.webView.visibility = View.GONE
                activity.binding.errorLayout.visibility = View.VISIBLE
                activity.binding.swipeRefresh.isRefreshing = false
                activity.binding.swipeRefresh.isEnabled = true
            }
        }
    }
}
