package locals

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.compositionLocalOf

/** What the settings screens hand down to the widget pages they draw. */
@OptIn(ExperimentalSharedTransitionApi::class)
object ScreenLocals {
    /** Width over height of a widget page; unset, the first widget format's own ratio. */
    val panelRatio = compositionLocalOf { 0.90458015f }

    /** The shared transition between the screens, when one runs. */
    val sharedScope = compositionLocalOf<SharedTransitionScope?> { null }

    /** The animated visibility of the screen being shown, when one runs. */
    val visibilityScope = compositionLocalOf<AnimatedVisibilityScope?> { null }
}
