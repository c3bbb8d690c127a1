/*
 * Adapts a body that takes an AnimatedVisibilityScope receiver to a navigation destination's
 * content signature. The animated scope is provided through a composition local and passed as the
 * receiver; the back stack entry goes unused.
 */
package app.settings2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavBackStackEntry
import app.camera.RenneTiaProviders

class ComposableContentLambda(
    @JvmField val content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    @Composable
    operator fun invoke(p0: AnimatedContentScope, p1: NavBackStackEntry) {
        CompositionLocalProvider(
            RenneTiaProviders.iconStateFallback provides p0
        ) {
            content(p0)
        }
    }
}
