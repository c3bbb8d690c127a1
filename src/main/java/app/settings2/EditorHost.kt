package app.settings2

import android.content.Context
import androidx.compose.ui.platform.LocalContext
import app.camera.RenneTiaProviders
import app.compose.surface.ComposeLambda
import app.helper.SharedObjectHolder
import app.almenex.coroutine.ContextHolder
import app.state.registry.StateRegistry
import e1.Composer
import e1.l_2
import floatingpanel.AnimatedIconContent
import g2.rememberSaveable
import java.util.Arrays
import m1.ComposableLambdaImpl
import m1.s_2
import q5.NavHostController
import q5.Navigator

object EditorHost {
    @JvmStatic
    fun EditorScreen(id: String?, onExitActivity: () -> Unit, composer: Composer?, i: Int) {
        // Restart group keyed by a fixed number; the matching endRestartGroup below closes it on
        // both the run and the skip path.
        composer!!.startRestartGroup(-2139005589)
        // Per Compose change flags, 4 marks id as changed and 2 as the same, e.g. a new id with
        // the same callback gives 4 or 32.
        var i1 = if (composer.changed(id)) 4 else 2
        i1 = i1 or i or if (composer.changedInstance(onExitActivity)) 32 else 16
        if (composer.K(i1 and 1, i1 and 0x13 != 18)) {
            val arrayOf = emptyArray<Navigator<*>>()
            val context = composer.consume(LocalContext) as Context
            val typedArray = Arrays.copyOf(arrayOf, 0)
            val with = ContextHolder(context, 10)
            val stateRegistry = StateRegistry.holder
            val obj = SharedObjectHolder(15, r5.n_2.c, with)
            val z = composer.changedInstance(context)
            var rememberedValue = composer.rememberedValue()
            // The factory is rebuilt whenever the Context instance changes, so it never keeps an
            // older context.
            if (z || rememberedValue == l_2.a) {
                rememberedValue = r5.o_2(context, 0)
                composer.updateRememberedValue(rememberedValue)
            }
            // The empty navigator array is copied into the vararg slot, so no extra navigators are
            // passed.
            val rememberNavController =
                rememberSaveable(
                    typedArray,
                    obj,
                    null,
                    rememberedValue as Function0<*>,
                    composer,
                    0,
                    4
                ) as NavHostController
            RenneTiaProviders.renderContent(
                s_2.d(
                    1304090150,
                    LabelProvider(rememberNavController, id, onExitActivity, 0),
                    composer
                ), composer, 6
            )
        } else composer.skipToGroupEnd()
        // A non-null scope reruns this screen with the same id, callback and flags when it is
        // invalidated.
        val endRestartGroup = composer.endRestartGroup()
        if (endRestartGroup != null)
            endRestartGroup.d = ComposeLambda(i, 9, id, onExitActivity)
    }

    @JvmField
    val editorContent: ComposableLambdaImpl = ComposableLambdaImpl(
        -1627412665,
        AnimatedIconContent(1),
        false
    )
}
