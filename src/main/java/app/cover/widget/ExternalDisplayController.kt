package app.cover.widget

import android.content.Context
import app.data.WidgetRepository
import app.widget.config.FoldStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The RenneTia manager's controller of the widget viewer on the external (cover) display: it takes
 * the camera states and the ext-display switch the manager hands it.
 */
class ExternalDisplayController(
    val context: Context,
    val pluginContext: Context,
    val repository: WidgetRepository,
    val foldStateHolder: FoldStateHolder,
) {
    // Cancelled by the manager's dispose.
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // The latest camera state is kept for a collector that starts later.
    val ready = MutableSharedFlow<CameraActiveState>(replay = 1)

    // TURN_ON_EXT_DISPLAY requests, true to show the viewer.
    val changes = MutableSharedFlow<Boolean>()
}
