/*
 * Holds one empty destination content, exposed to Java callers as a static field through JvmField.
 */
package app.settings2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/** A destination's content that draws nothing. */
object DefaultContentLambda {
    @JvmField
    val INSTANCE: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {}
}
