/*
 * Builds the content for two navigation destinations, chosen by kind, which the public
 * constructors fix through argument order. Kind 0 provides the shared transition scope through a
 * composition local and renders the LabelProvider content in mode 1. Any other kind renders the
 * selector route with its callbacks wired to the NavHostController.
 */
package app.settings2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import app.camera.RenneTiaProviders
import app.prilevia.SelectorScreens
import androidx.navigation.NavHostController

class ScopedContentLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val state: NavHostController,
    @JvmField val variant: String?,
    @JvmField val onBack: () -> Unit,
) {

    /**
     * Putting variant first selects kind 1, the selector route.
     */
    constructor(variant: String?, state: NavHostController, onBack: () -> Unit) : this(
        1,
        state,
        variant,
        onBack
    )

    /**
     * Putting state first selects kind 0, the shared-transition content.
     */
    constructor(state: NavHostController, variant: String?, onBack: () -> Unit) : this(
        0,
        state,
        variant,
        onBack
    )

    @OptIn(ExperimentalSharedTransitionApi::class)
    @Composable
    operator fun invoke(a: Any?) {
        when (kind) {
            0 -> {
                // Here the argument must be a SharedTransitionScope; any other type throws
                // ClassCastException.
                a as SharedTransitionScope
                    CompositionLocalProvider(
                        RenneTiaProviders.iconStateDefault provides a
                    ) {
                        LabelProvider(state, variant, onBack, 1)()
                    }
            }

            else -> {
                a as AnimatedVisibilityScope
                // Only the "almenex" variant turns animation off; any other string, empty
                // included, keeps it on.
                val animated = variant != "almenex"
                // Keyed on state, so these callbacks are rebuilt only when the controller changes,
                // not on every recomposition.
                val onCancel = remember(state) { NavigationCallback(state, 1) }
                val onEditorSelected = remember(state) { EditorSubmitLambda(state, 1) }
                SelectorScreens.SelectorRoute(
                    showStoreAction = animated,
                    goToOverView = onCancel,
                    goToEditor = onEditorSelected,
                    navigateUp = onBack
                )
            }
        }
    }
}
