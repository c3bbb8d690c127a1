package app.camera

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import dagger.hilt.android.EntryPointAccessors

object RenneTiaProviders {

    /**
     * No default: reading any of these outside a provider throws, so content must sit under
     * renderContent or renderRenneTia.
     */
    val uriProvider = staticCompositionLocalOf<String> { throw IllegalStateException() }

    val iconAlphaProvider = staticCompositionLocalOf<Float> { throw IllegalStateException() }

    val thresholdProvider = staticCompositionLocalOf<Float> { throw IllegalStateException() }

    /**
     * Unlike the static locals, a change here recomposes only the readers; both default to null.
     * The host's shared-transition scope and the current destination's animated scope.
     */
    @OptIn(ExperimentalSharedTransitionApi::class)
    val iconStateDefault = compositionLocalOf<SharedTransitionScope?> { null }

    val iconStateFallback = compositionLocalOf<AnimatedVisibilityScope?> { null }


    @Composable
    fun renderContent(content: @Composable () -> Unit) {
        val context = LocalContext.current.applicationContext

        // remember keeps the lookup to once per composition; the application context avoids
        // holding the activity.
        val entryPoint =
            remember { EntryPointAccessors.fromApplication(context, LabelProvider::class.java) }


        val uri = entryPoint.getUri()
        val alpha = entryPoint.getCoreRune().value
        // Threshold is fixed at 0 here, while renderRenneTia reads it from ThresholdHolder.
        val threshold = 0f
        CompositionLocalProvider(
            uriProvider provides uri,
            iconAlphaProvider provides alpha,
            thresholdProvider provides threshold
        ) {
            content()
        }
    }
}
