/*
 * Decides whether the external-display widget shows and which client name goes with it.
 */
package app.cover.widget

import app.model.ExtDisplaySettings
import app.model.FoldState

internal object DisplayStateLambda {
    operator fun invoke(
        fold: FoldState,
        settings: ExtDisplaySettings,
        cameraState: CameraActiveState,
        isDialogVisible: Boolean?
    ): Pair<Boolean, String?> {
        // A null dialog flag counts as not visible.
        val cameraActiveSatisfied = isDialogVisible == true || cameraState.isActive
        val showWidget = fold == FoldState.UNFOLD && settings.on && cameraActiveSatisfied
        // A visible dialog overrides the camera's client with a fixed camera package. For example,
        // unfolded, setting on, camera inactive and dialog true give (true, that package).
        val clientName = if (isDialogVisible == true) "com.sec.android.app.camera" else cameraState.clientName
        return Pair(showWidget, clientName)
    }
}
