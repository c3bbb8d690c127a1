package app.settings2

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.allapps.viewdata.SettingsNavGraph

/**
 * The settings host's two layers: kind 0 is the shared-transition layout around the host, kind 1
 * the navigation host itself, starting at the selector. id is the caller package.
 */
class LabelProvider(
    @JvmField val navController: NavHostController,
    @JvmField val id: String?,
    @JvmField val onExitActivity: () -> Unit,
    @JvmField val kind: Int,
) {
    @OptIn(ExperimentalSharedTransitionApi::class)
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> SharedTransitionLayout {
                ScopedContentLambda(navController, id, onExitActivity)(this)
            }

            else -> NavHost(
                navController = navController,
                startDestination = HomeScreen,
                builder = SettingsNavGraph(id, navController, onExitActivity)
            )
        }
    }
}
