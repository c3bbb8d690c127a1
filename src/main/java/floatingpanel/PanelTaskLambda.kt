package floatingpanel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Runs one of two tasks chosen by caseIndex: 0 loads or creates the repository state, any other
 * value applies the delayed state.
 */
internal class PanelTaskLambda(
    private val host: FloatingButtonViewModel,
    private val caseIndex: Int,
) {
    suspend operator fun invoke() {
        when (caseIndex) {
            // Repository loading runs on the IO dispatcher so it stays off the caller's thread.
            0 -> withContext(Dispatchers.IO) {
                host.renneTiaViewerRepo.dataSource.loadAllData()
            }

            else -> {
                // Waits one second, then ends the launch animation (the button's corners go back
                // to 12 dp).
                delay(1000L)
                host.updateState { copy(launchAnimationState = false) }
            }
        }
    }
}
