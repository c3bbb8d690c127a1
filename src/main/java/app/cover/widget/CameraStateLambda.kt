/*
 * Pushes state into shared flows: camera activity goes to the controller's ready flow, and dialog
 * visibility becomes a show or hide event on the manager's event flow.
 */
package app.cover.widget

import app.filesystem.RenneTiaManager
import app.filesystem.HideDialogState
import app.filesystem.ShowDialogState

import com.samsung.android.analytics.SAEvent.FlipShot.ShowDialog

import analytics.logging.AnalyticsFacade

internal object CameraStateLambda {
    suspend fun setCameraState(controller: ExternalDisplayController, isActive: Boolean, appName: String?) {
        controller.ready.emit(CameraActiveState(isActive, appName))
    }

    suspend fun showDialog(visible: Boolean, scope: RenneTiaManager) {
        // Only showing the dialog sends an analytics event; hiding emits its state silently.
        val state = if (visible) {
            AnalyticsFacade.sendEventForScreen(ShowDialog("com.sec.android.app.camera"), "MULP020")
            ShowDialogState
        } else {
            HideDialogState
        }
        scope.eventFlow.emit(state)
    }
}
