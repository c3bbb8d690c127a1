/*
 * Acts as the composable body for an inspectable view in two layers. A non-zero kind is the outer
 * layer and a zero kind is the inner layer. The outer layer looks for an inspection set tagged on
 * the owner's view or its parent and registers the composition in it. It then launches two
 * remembered effects that track bounds and accessibility updates and provides the set through
 * SetAdapter.local. Last, it renders a kind-0 instance of this class with the same owner and
 * content. The inner layer wraps content in the Android composition locals for the owner's view.
 * Both layers skip the group when the composer does not execute.
 */
package app.almenex.coroutine

import android.view.View
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.common.coroutine.CoroutineScope
import com.samsung.android.almenex.R
import composables.ComposableLambdas
import inspection.SetAdapter
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import runtime.ComposeNodeHelper
import runtime.Composer
import runtime.ComposerConstants
import runtime.EffectHelper
import runtime.LayoutState
import runtime.ViewSetHolder

/**
 * Owner and content are shared by both layers, because the outer layer builds its inner instance
 * from the same two values.
 */
class InspectionSlotLambda(
    val owner: ViewOwner,
    val content: Function2<Composer, Int, Unit>,
    val kind: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(first: Any?, second: Any?): Any? = when(kind) {
        0 -> {
        val composer = first as Composer
        val changed = (second as Number).toInt()
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // The view passed in is the owner's view, and the changed flags passed to the provider
            // are 0.
            AndroidCompositionLocals_androidKt.ProvideAndroidCompositionLocals(owner.view, content, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        Unit
    }
    else -> {
        val composer = first as Composer
        val changed = (second as Number).toInt()
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {

            val view: View = owner.view
            val tag = view.getTag(R.id.inspection_slot_table_set)
            // A tag that is absent or is not a MutableSet becomes null here instead of throwing.
            var set = tag as? MutableSet<Any?>

            // Fall back to the parent's inspection set
            if (set == null) {
                // Only the immediate parent is checked. A parent that is not a View yields no set.
                val parent = view.getParent()
                var parentView: View? = null
                if (parent is View) {
                    parentView = parent
                } else {
                    parentView = null
                }


                val parentTag: Any?
                if (parentView != null) {
                    parentTag = parentView.getTag(R.id.inspection_slot_table_set)
                } else {
                    parentTag = null
                }

                set = parentTag as? MutableSet<Any?>

            }

            // When neither view carries a set, no registration or source collection happens, and a
            // null set is still provided further down.
            if (set != null) {

                val cachedData = composer.compositionData
                var data: ViewSetHolder
                // The holder is created once per composer and cached in compositionData. Later
                // recompositions add the same holder again, which a set keeps as a single element.
                if (cachedData == null) {
                    data = ViewSetHolder(composer.composition)
                    composer.compositionData = data
                } else {
                    data = cachedData
                }

                set.add(data)
                // These flags are set before the source information is collected from both the
                // slot table and the insert table.
                composer.forceRecompose = true
                composer.sourceMarkersEnabled = true
                composer.slotTable.collectSourceInformation()
                composer.insertTable.collectSourceInformation()

                val writer = composer.writer
                val table: LayoutState = writer.table
                // This runs after both collection calls, so the writer picks up whatever groups
                // and slots arrays the table holds at that point.
                writer.groups = table.groups
                writer.slots = table.slots
            }

            // An effect lambda is stored only when the owner changed or nothing is remembered yet,
            // so the effect keeps the same identity across recompositions. The changed and
            // rememberedValue calls consume composer slots in order, so this pair must stay ahead
            // of the second pair.
            val ownerChanged: Boolean = composer.changed(owner)
            var firstEffect = composer.rememberedValue()

            val empty = ComposerConstants.EMPTY

            val effectZero: suspend CoroutineScope.() -> Unit = {
                owner.view.boundsTracker.trackUpdates()
            }

            if (ownerChanged || firstEffect === empty) {
                firstEffect = effectZero
                composer.updateRememberedValue(firstEffect)
            }

            // A suspend lambda with a receiver takes the receiver plus a Continuation, which
            // allows this cast to a two-argument function. The effect is keyed on the view.
            EffectHelper.launchedEffect(composer, view, firstEffect as Function2<CoroutineScope?, Continuation<Unit>?, Any?>)

            // This call checks owner again against its own slot, separate from the first check.
            val ownerChangedAgain: Boolean = composer.changed(owner)
            var secondEffect = composer.rememberedValue()

            val effectOne: suspend CoroutineScope.() -> Unit = {
                owner.view.accessibilityTracker.trackUpdates()
            }
            if (ownerChangedAgain || secondEffect === empty) {
                secondEffect = effectOne
                composer.updateRememberedValue(secondEffect)
            }

            EffectHelper.launchedEffect(composer, view, secondEffect as Function2<CoroutineScope?, Continuation<Unit>?, Any?>)

            // The provided set may be null. The inner lambda is remembered under a fixed key, so
            // the same group is reused on each recomposition. The value 0b111000 is 56.
            ComposeNodeHelper.provide(
                SetAdapter.local.provides(set),
                (ComposableLambdas.rememberLambda(-1193460702, InspectionSlotLambda(owner, content, 0), composer)),
                composer,
                0b111000,
            )
        } else {
            composer.skipToGroupEnd()
        }
        Unit
    }
    }
}
