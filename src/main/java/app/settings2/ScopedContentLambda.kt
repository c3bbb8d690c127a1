package app.settings2

import app.camera.RenneTiaProviders
import app.prilevia.SelectorScreens
import app.animation.SharedTransitionScope
import app.animation.f0_2
import e1.Composer
import e1.CompositionLocalProvider
import e1.l_2
import m1.s_2
import q5.NavHostController

class ScopedContentLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val state: NavHostController,
    @JvmField val variant: String,
    @JvmField val onBack: () -> Unit,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Argument order picks the kind: variant first gives kind 1, state first gives kind 0.
     */
    constructor(variant: String, state: NavHostController, onBack: () -> Unit) : this(
        1,
        state,
        variant,
        onBack
    )

    constructor(state: NavHostController, variant: String, onBack: () -> Unit) : this(
        0,
        state,
        variant,
        onBack
    )

    override fun invoke(a: Any?, b: Any?, c: Any?) {
        when (kind) {
            0 -> {
                a as SharedTransitionScope
                b as Composer
                var px = c as Int
                // When the caller sent no change bits for the scope slot, they are worked out
                // here: 4 if the scope changed, 2 if not.
                if (px and 0x6 == 0) {
                    px = px or if (b.changed(a)) 4 else 2
                }
                if (app.remote.K(
                        px and 0x1,
                        px and 0x13 != 0x12
                    )
                ) {
                    // The icon state is tied to this transition scope, and variant is passed on to
                    // LabelProvider as the id.
                    CompositionLocalProvider(
                        RenneTiaProviders.iconStateDefault.stateFor(a),
                        s_2.d(
                            -344111256,
                            LabelProvider(state, variant, onBack, 1),
                            b
                        ), b, 56
                    )
                } else b.skipToGroupEnd()
            }

            else -> {
                a as f0_2
                b as Composer
                c as Int
                // Only the "almenex" variant turns animation off; any other string, empty
                // included, keeps it on.
                val animated = variant != "almenex"
                // Both callbacks are remembered per NavHostController instance and rebuilt when it
                // changes.
                val cancelChanged = b.changedInstance(state)
                var onCancel = b.rememberedValue()
                if (cancelChanged || onCancel == l_2.a) {
                    onCancel = NavigationCallback(state, 1)
                    b.updateRememberedValue(onCancel)
                }
                // Remembered slots are read in order, so swapping these two blocks would mix up
                // the cached callbacks across recompositions.
                val selectChanged = b.changedInstance(state)
                var onEditorSelected = b.rememberedValue()
                if (selectChanged || onEditorSelected == l_2.a) {
                    onEditorSelected = EditorSubmitLambda(state, 1)
                    b.updateRememberedValue(onEditorSelected)
                }
                SelectorScreens.SelectorRoute(
                    wallpaperId = null,
                    animated = animated,
                    onCancel = onCancel as Function0<*>,
                    onEditorSelected = onEditorSelected as Function1<*, *>,
                    onBack = onBack,
                    composer = b,
                    changed = 0
                )
            }
        }
    }
}
