/*
 * Runs one of three panel actions chosen by caseIndex. A value of 0 starts a drag on the
 * controller and 1 ends it. Any other value waits 50 ms and then shows the panel view.
 */
package floatingpanel

import android.view.View
import kotlinx.coroutines.delay

internal class FloatingPanelLambda(
    private val panelView: FloatingPanelView,
    private val caseIndex: Int,
) {
    suspend operator fun invoke() {
        when (caseIndex) {
            0 -> panelView.coordinateManager.onDragStarted()
            1 -> panelView.coordinateManager.onDragEnded()
            else -> {
                delay(50L)
                panelView.setVisibility(View.VISIBLE)
            }
        }
    }
}
