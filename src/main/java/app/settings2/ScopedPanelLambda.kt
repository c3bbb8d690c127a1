package app.settings2

import app.cache.pagestate.ScreenRoute
import app.overview.EditorComposables
import app.animation.f0_2
import e1.Composer
import e1.l_2
import q5.NavHostController

class ScopedPanelLambda(
    @JvmField val state: NavHostController,
    @JvmField val kind: Int,
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(a: Any?, b: Any?, c: Any?) {
        when (kind) {
            0 -> {
                a as f0_2
                b as Composer
                c as Int
                // The back callback is rebuilt only when a different NavHostController comes in.
                val backChanged = b.changedInstance(state)
                var onBack = b.rememberedValue()
                if (backChanged || onBack == l_2.a) {
                    onBack = NavigationCallback(state, 2)
                    b.updateRememberedValue(onBack)
                }
                // Neither a background asset nor a wallpaper is given, so only the back action
                // comes from here.
                ScreenRoute(
                    backgroundAssetPath = null,
                    wallpaperId = null,
                    onBack = onBack as Function0<*>,
                    composer = b,
                    changed = 0
                )
            }

            else -> {
                a as f0_2
                b as Composer
                c as Int
                // Slot order matters: the submit callback is remembered before the back callback,
                // and the next recomposition reads them back in that order.
                val selectChanged = b.changedInstance(state)
                var onEditorSelected = b.rememberedValue()
                if (selectChanged || onEditorSelected == l_2.a) {
                    onEditorSelected = EditorSubmitLambda(state, 0)
                    b.updateRememberedValue(onEditorSelected)
                }
                val backChanged = b.changedInstance(state)
                var onBack = b.rememberedValue()
                if (backChanged || onBack == l_2.a) {
                    onBack = NavigationCallback(state, 0)
                    b.updateRememberedValue(onBack)
                }
                // The editor opens with no id, and its exit callback pushes a new Editor route for
                // whatever id it reports.
                EditorComposables.EditorScreen(
                    id = null,
                    onExitActivity = onEditorSelected as Function1<*, *>,
                    onBack = onBack as Function0<*>,
                    composer = b,
                    changed = 0
                )
            }
        }
    }
}
