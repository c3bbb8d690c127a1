/*
 * Packs many two-argument callback bodies into one Function2 class. The integer kind picks a
 * branch in invoke, which casts first and second, both captured at construction, and the two call
 * arguments to the types that branch needs. Most branches take a Composer and an Int and forward
 * to one composable function. Kind 0 re-enters ExpandedSheetContent.content. Kind 2 records views
 * whose on-screen rectangle moved. Kind 7 resolves a view model before showing a settings screen.
 * Kind 11 and every other unmatched kind put an analytics payload in a Bundle and launch a
 * WidgetUpdateCoroutine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.compose.surface

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import analytics.logging.LogSpecPayload
import analytics.logging.ValueType
import app.cache.pagestate.ItemEditorKt
import app.callback.JalroNexViewModelFactory
import app.common.coroutine.CoroutineLauncher
import app.common.coroutine.CoroutineScope
import app.compose.interaction.InteractionSource
import app.compose.lambda.ComposableLambda
import app.compose.modifier.Modifier2
import app.compose.runtime.Composer
import app.compose.runtime.ComposerConstants
import app.rennetia.MenuSizeState
import app.rennetia.PickerContent
import app.rennetia.PickerItemHolder
import app.lifecycle.extras.EmptyExtras
import app.mapping.PickerBasicUtils
import app.model.WidgetConfig
import app.almenex.master.WidgetUpdateCoroutine
import app.receiver.ComponentBase
import app.settings2.EditorHost
import app.text.TextStyle
import app.util2.LocalViewModelStoreOwner
import app.viewtracking.ScrollScope
import app.viewtracking.ViewTracker
import floatingpanel.RenneTiaSettingsKt
import floatingpanel.FloatingButtonDialog
import floatingpanel.FloatingButtonViewModel
import floatingpanel.FloatingPanelState
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Reflection

/**
 * Two-argument callback whose body is chosen by [kind]; [first] and [second] are the captured values.
 */
class ComposeLambda : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch of invoke. Values 0 to 11 each have their own branch, and any other
     * value, negatives included, runs the final payload-launching branch.
     */
    @JvmField
    val kind: Int

    /**
     * The type this value must have depends on kind: for example, an ExpandedSheetContent for kind
     * 0 and the view list for kind 2. A mismatch only fails, with ClassCastException, when invoke
     * runs, not at construction.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    // The leading flags argument is not used.
    constructor(flags: Int, kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Builds the kind-2 view collector and does not store the tracker argument. The list receives
     * each view whose visible rectangle changed, and the map pairs that view with its new
     * rectangle.
     */
    constructor(first: ViewTracker, list: ArrayList<Any?>, map: LinkedHashMap<Any?, Any?>) {
        this.kind = 2
        this.first = list
        this.second = map
    }

    /**
     * Each branch casts its captured values and p1/p2 without checks. Every branch returns Unit
     * except kind 6, which returns whatever CombinedContext.b produces.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val j1 = first as ExpandedSheetContent
                val k = second as SheetBarSpec
                val q = p1 as Composer
                val c1 = p2 as Int
                // This is the restart block that ExpandedSheetContent.content installs on its
                // restart scope, so it calls content again with the same captured spec.
                j1.content(k, q, ComposerConstants.updateChangedFlags(1))
                return Unit
            }
            1 -> {
                val j1 = first as TextStyle
                val k = second as ComposableLambda
                val q = p1 as Composer
                val c1 = p2 as Int
                TextComposable.provideTextStyle(j1, k, q, ComposerConstants.updateChangedFlags(1))
                return Unit
            }
            2 -> {
                val list = first as ArrayList<Any?>
                val map = second as LinkedHashMap<Any?, Any?>
                val view = p1 as View
                val prePos = p2 as Rect
                // Three early exits leave list and map untouched: ScrollScope reports the view not
                // visible, getGlobalVisibleRect reports no visible area, or the fresh global
                // rectangle equals prePos.
                if (!ScrollScope.isVisibleToUser(view)) {
                    return Unit
                }
                val rect1 = Rect()
                val visible = view.getGlobalVisibleRect(rect1)
                if (!visible) {
                    return Unit
                }
                // Rect equality compares all four edges. A view at (0,0,100,50) both before and
                // now is skipped, while one now at (0,20,100,70) is recorded.
                if (prePos == rect1) {
                    return Unit
                }
                // List and map are updated together, so the map holds the latest rectangle for
                // every listed view. A view recorded twice appears twice in the list but only once
                // in the map.
                list.add(view)
                map[view] = rect1
                return Unit
            }
            3 -> {
                val j1 = first as Modifier2
                val k = second as InteractionSource
                val q = p1 as Composer
                val c1 = p2 as Int
                PickerItemHolder.interactiveItem(j1, k, q, ComposerConstants.updateChangedFlags(49))
                return Unit
            }
            4 -> {
                val j1 = first as WidgetConfig
                val k = second as Triple<*, *, *>
                val q = p1 as Composer
                val c1 = p2 as Int
                // Only the low two bits of c1 matter here. The second argument to shouldExecute is
                // false just when they equal 2: c1 = 2 gives false, c1 = 3 gives true. When
                // shouldExecute returns false, the group is skipped to its end.
                val i1 = c1 and 1
                val f = (c1 and 3) != 2
                val g = q.shouldExecute(i1, f)
                if (g) {
                    val p0 = androidx.compose.foundation.layout.c.b
                    val p1f = 0.0f
                    val p2z = false
                    val p3 = null
                    val p4 = null
                    val p5a = k
                    PickerItemHolder.configItem(p0, j1, p1f, p2z, p3, p4, p5a, q, 6, 60)
                } else {
                    q.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val j1 = first as MenuSizeState
                val k = second as Function1<*, *>
                val q = p1 as Composer
                val c1 = p2 as Int
                PickerContent.render(j1, k, q, ComposerConstants.updateChangedFlags(1))
                return Unit
            }
            6 -> {
                val p0a = first as Array<CoroutineContext>
                val p1a = second as Ref.IntRef
                val p2a = p1 as Unit
                val p3a = p2 as CoroutineContext.Element
                return CombinedContext.b(p0a, p1a, p2a, p3a)
            }
            7 -> {
                val j1 = first as JalroNexViewModelFactory
                val k = second as FloatingButtonDialog
                val q = p1 as Composer
                val c1 = p2 as Int
                val i1 = c1 and 1
                val g = (c1 and 3) != 2
                val f1 = q.shouldExecute(i1, g)
                if (!f1) {
                    q.skipToGroupEnd()
                    return Unit
                }
                // Opens a replace group around the view-model lookup. It is closed by q.end(false)
                // before the settings screen is emitted, so the screen lies outside that group.
                q.startReplaceGroup(1729797275)
                val f3 = LocalViewModelStoreOwner.current(q)
                // Without an owner supplied through LocalViewModelStoreOwner, there is nowhere to
                // keep the view model, so composition fails with IllegalStateException.
                if (f3 == null) {
                    throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                }
                // Owners that implement HasDefaultViewModelProviderFactory supply their own
                // extras; all other owners get EmptyExtras.instance.
                val f4 = if (f3 is HasDefaultViewModelProviderFactory) f3.d() else EmptyExtras.instance
                val i5 = Reflection.getOrCreateKotlinClass(FloatingButtonViewModel::class.java)
                val kClass = i5
                val p1b = f3
                val p2b = j1
                val p3b = f4
                val p4 = q
                val kClass2 = kClass
                // Looks up FloatingButtonViewModel by its Kotlin class, using j1 as the factory.
                // The result is cast back to that class only after the group closes.
                val c1b = PickerBasicUtils.viewModel(kClass2, p1b, p2b, p3b, p4)
                q.end(false)
                val p0b = c1b as FloatingButtonViewModel
                val p1c = null
                val p2c = k.onLaunchSettings
                val p3c = q
                val p4a = 0
                // The settings screen receives the resolved view model and the dialog's
                // onLaunchSettings callback.
                RenneTiaSettingsKt.settingsScreen(p1c, p0b, p2c, p3c, p4a)
                return Unit
            }
            8 -> {
                val j1 = first as FloatingPanelState
                val k = second as Function1<*, *>
                val q = p1 as Composer
                val c1 = p2 as Int
                RenneTiaSettingsKt.panelContent(j1, k, q, ComposerConstants.updateChangedFlags(1))
                return Unit
            }
            9 -> {
                val j1 = first as String
                val k = second as Function0<*>
                val q = p1 as Composer
                val c1 = p2 as Int
                EditorHost.content(j1, k, q, ComposerConstants.updateChangedFlags(1))
                return Unit
            }
            10 -> {
                val j1 = first as Function0<*>
                val k = second as Modifier2
                val q = p1 as Composer
                val c1 = p2 as Int
                val t = ComposerConstants.updateChangedFlags(1)
                val c = q
                val p1d = j1
                val p2d = k
                ItemEditorKt.itemEditor(t, c, p1d, p2d)
                return Unit
            }
            11 -> {
                val j1 = first as ComponentBase
                val k = second as String
                val context = p1 as Context
                val scope = p2 as CoroutineScope
                val bundle = Bundle()
                // The event name is read through a Lazy, so the first kind-11 call may compute it.
                // The payload built from it, ValueType.EVENT, the params map and k is stored in
                // the Bundle under "analytics_value".
                val value = (j1.eventName as Lazy<*>).value as String
                val enumEntries = ValueType.EVENT
                val sortedMap = j1.params as Map<*, *>
                val p0 = value
                val p1e = enumEntries
                val p2e = null
                val p3e = null
                val p4d = null
                val p5 = null
                val p6 = null
                val p7 = sortedMap
                val p8 = k
                val logSpecPayload = LogSpecPayload(p0, p1e, p2e, p3e, p4d, p5, p6, p7, p8, 124)
                bundle.putParcelable("analytics_value", logSpecPayload)
                val widgetUpdateWorkerFactory = WidgetUpdateCoroutine(context, bundle, j1, null, 4)
                // The Bundle, the context and the component j1 go into a WidgetUpdateCoroutine,
                // which is launched on scope p2.
                CoroutineLauncher.launch(scope, null, widgetUpdateWorkerFactory, 3)
                return Unit
            }
            else -> {
                // Fallback for every unmatched kind. The payload already exists, so it is stored
                // under the same "analytics_value" key as in kind 11, and the coroutine gets the
                // callback k instead of a component.
                val j1 = first as LogSpecPayload
                val k = second as Function1<*, *>
                val context = p1 as Context
                val scope = p2 as CoroutineScope
                val bundle = Bundle()
                val intLogSpecPayload = j1
                val bundlePrivateEncryptionCompat = "analytics_value"
                val plusTryAwaitPointerInput = intLogSpecPayload
                bundle.putParcelable(bundlePrivateEncryptionCompat, plusTryAwaitPointerInput)
                val widgetUpdateCoroutine = WidgetUpdateCoroutine(k, context, bundle, null, 5)
                CoroutineLauncher.launch(scope, null, widgetUpdateCoroutine, 3)
                return Unit
            }
        }
    }
}
