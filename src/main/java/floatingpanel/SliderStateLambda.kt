/*
 * Runs one suspending action on owner, picked by caseIndex, so one class can act as several
 * different coroutine bodies.
 */
package floatingpanel

import kotlinx.coroutines.CoroutineScope

/** Coroutine body for the panel's background actions; [caseIndex] selects which one runs. */
class SliderStateLambda(
    val owner: FloatingPanelController,
    val caseIndex: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Indexes 1 and 2 both call hideCloseIcon; any value outside 0..6, including negatives,
        // runs hidePanel.
        when (caseIndex) {
            0 -> owner.events.emit(ShowEvent)
            1 -> owner.dragHandler.hideCloseIcon()
            2 -> owner.dragHandler.hideCloseIcon()
            3 -> owner.recreateOverlay()
            4 -> owner.restorePanel()
            5 -> owner.events.emit(EnterEvent)
            6 -> owner.clearDialog()
            else -> owner.hidePanel()
        }
    }
}
