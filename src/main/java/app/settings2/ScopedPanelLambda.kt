/*
 * Builds the content for two navigation destinations chosen by kind, each casting its argument to
 * AnimatedVisibilityScope. Kind 0 shows the screen route with a back callback. Any other kind
 * shows the editor screen and forwards only GoToEditor events to navigation, with their id.
 */
package app.settings2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.cache.pagestate.ScreenRoute
import app.overview.EditorScreen
import app.overview.GoToEditor
import androidx.navigation.NavHostController

class ScopedPanelLambda(
    @JvmField val state: NavHostController,
    @JvmField val kind: Int,
) {
    @Composable
    operator fun invoke(a: Any?) {
        when (kind) {
            0 -> {
                a as AnimatedVisibilityScope
                // Remembered per controller, so the callback is recreated only when state changes.
                val onBack = remember(state) { NavigationCallback(state, 2) }
                ScreenRoute(
                    navigateUp = onBack
                )
            }

            else -> {
                a as AnimatedVisibilityScope
                val onEditorSelected = remember(state) { EditorSubmitLambda(state, 0) }
                val onBack = remember(state) { NavigationCallback(state, 0) }
                // Events of any other type are dropped without navigating.
                EditorScreen(
                    goToEditor = { event -> if (event is GoToEditor) onEditorSelected(event.id) },
                    navigateUp = onBack
                )
            }
        }
    }
}
