/*
 * Applies one page event to the activity's shared launchState: kind 1 sets 1, kind 0 sets 2, and
 * any other kind sets 3.
 */
package app.cache.pages

import com.samsung.android.priretor.ui.game.GameWebViewActivity
import kotlinx.coroutines.flow.MutableStateFlow

class WebViewStateUpdater(
    private val kind: Int,
    private val activity: GameWebViewActivity
) {
    private val launchState: MutableStateFlow<Int> = activity.launchState

    suspend fun run() {
        when(kind) {
            0 -> {
                val current = launchState.value
                // Stops a finish event from overwriting the error state 3, so only a new page
                // start (kind 1) clears it.
                if (current != 3) {
                    launchState.emit(2)
                }
            }
            1 -> {
                launchState.emit(1)
            }
            2 -> {
                launchState.emit(3)
            }
            else -> {
                launchState.emit(3)
            }
        }
    }
}
