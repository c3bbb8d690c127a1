/*
 * Registers four compose destinations on the NavGraphBuilder, in order: the HomeScreen route twice
 * (first with DefaultContentLambda, then with a ScopedContentLambda screen), then Editor and
 * EditorScreen. The last two draw ScopedPanelLambda with the host controller and with 0 or 1. The
 * captured values reach only the content lambdas: the caller package and popBackStack go to the
 * second HomeScreen content, and the controller goes to all three scoped screens. The destinations
 * are built when the graph is built, while their content runs later, each time the navigator
 * composes that entry.
 */
package app.allapps.viewdata

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.ComposeNavigatorDestinationBuilder
import app.settings2.ComposableContentLambda
import app.settings2.DefaultContentLambda
import app.settings2.Editor
import app.settings2.EditorScreen
import app.settings2.HomeScreen
import app.settings2.ScopedContentLambda
import app.settings2.ScopedPanelLambda

/**
 * The settings screen's navigation graph (ComposeLambda's kind 1): the selector, the editor and the
 * overview. first is the caller package, second the host's controller, third leaves the activity.
 */
class SettingsNavGraph(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
) : (NavGraphBuilder) -> Unit {

    override fun invoke(p1: NavGraphBuilder) {
                val navHost = p1
                // A null caller package is allowed, but second and third must be a
                // NavHostController and a no-argument function, or these casts throw.
                val context = first as String?
                val navHostScope = second as NavHostController
                val popBackStack = third as () -> Unit
                val provider = navHost.provider

                // Each destination is registered with the compose navigator and has no deep links.
                val homeDestination = ComposeNavigatorDestinationBuilder(
                    provider.getNavigator(ComposeNavigator::class.java),
                    HomeScreen::class,
                    emptyMap(),
                    DefaultContentLambda.INSTANCE
                )
                for (deepLink in emptyList<NavDeepLink>()) {
                    homeDestination.deepLink(deepLink)
                }
                // Each destination is added to the graph before the next one is built, and each
                // gets its own destination object from provider.getNavigator(ComposeNavigator::class.java).
                navHost.destination(homeDestination)

                // Builds a fresh ScopedContentLambda each time this content composes, and runs it
                // inside ComposableContentLambda with the animated scope and the back-stack entry.
                val screenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
                    ComposableContentLambda(
                        { ScopedContentLambda(context, navHostScope, popBackStack)(this) }
                    )(this, it)
                }
                val screenDestination = ComposeNavigatorDestinationBuilder(
                    provider.getNavigator(ComposeNavigator::class.java),
                    HomeScreen::class,
                    emptyMap(),
                    screenContent
                )
                for (deepLink in emptyList<NavDeepLink>()) {
                    screenDestination.deepLink(deepLink)
                }
                navHost.destination(screenDestination)

                // The Editor destination passes 0 with the controller, and EditorScreen below
                // passes 1 with the same controller.
                val editorContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
                    ComposableContentLambda({ ScopedPanelLambda(navHostScope, 0)(this) })(this, it)
                }
                val editorDestination = ComposeNavigatorDestinationBuilder(
                    provider.getNavigator(ComposeNavigator::class.java),
                    Editor::class,
                    emptyMap(),
                    editorContent
                )
                for (deepLink in emptyList<NavDeepLink>()) {
                    editorDestination.deepLink(deepLink)
                }
                navHost.destination(editorDestination)

                val editorScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
                    ComposableContentLambda({ ScopedPanelLambda(navHostScope, 1)(this) })(this, it)
                }
                val editorScreenDestination = ComposeNavigatorDestinationBuilder(
                    provider.getNavigator(ComposeNavigator::class.java),
                    EditorScreen::class,
                    emptyMap(),
                    editorScreenContent
                )
                for (deepLink in emptyList<NavDeepLink>()) {
                    editorScreenDestination.deepLink(deepLink)
                }
                navHost.destination(editorScreenDestination)
    }
}
