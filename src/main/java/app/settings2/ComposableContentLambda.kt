package app.settings2

import app.camera.RenneTiaProviders
import app.compose.surface.NavContentLambda
import app.animation.AnimatedContentScope
import e1.Composer
import e1.CompositionLocalProvider
import m1.ComposableLambdaImpl
import m1.s_2
import q5.NavBackStackEntry

class ComposableContentLambda(
    @JvmField val content: ComposableLambdaImpl
) : Function4<Any?, Any?, Any?, Any?, Unit> {
    /**
     * The change flags are converted but do not decide anything; the content is always wrapped.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?) {
        p0 as AnimatedContentScope
        p1 as NavBackStackEntry
        p2 as Composer
        (p3 as Number).toInt()
        // The fallback icon state is tied to this animated scope for all content drawn inside it.
        CompositionLocalProvider(
            RenneTiaProviders.iconStateFallback.stateFor(p0),
            s_2.d(
                1436520266,
                NavContentLambda(content, p0, 2),
                p2
            ), p2, 56
        )
    }
}
