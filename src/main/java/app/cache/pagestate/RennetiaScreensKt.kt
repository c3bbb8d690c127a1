package app.cache.pagestate

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.samsung.android.flipshot.presentation.common.ViewEvent
import com.samsung.android.almenex.R
import ic.CapturableController
import app.rennetia.PickerComposables
import app.rennetia.ScaledPlaceableLambda
import app.rennetia.ShotPanelLambda
import app.rennetia.SwitchLambda
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KFunction
import floatingpanel.ActionCallback
import floatingpanel.SendEventAction

fun TopBar(configFlow: jf.h_2, onAction: (ViewEvent) -> Unit, navigate: () -> Unit, state: EditorState, composer: e1.q_2, changed: Int) {
    composer.V(-255731052)
    // Each parameter owns three bits of changed, starting at bit 1. When the caller leaves a
    // parameter's bits at zero, they are filled by comparison: 4 means changed and 2 means the
    // same, or 32/16, 256/128 and 2048/1024 for the later parameters.
    var flags = if (changed and 6 == 0) (if (composer.i(configFlow)) 4 else 2) or changed else changed
    if (changed and 0x30 == 0) {
        flags = flags or (if (composer.i(onAction)) 32 else 16)
    }
    if (changed and 0x180 == 0) {
        flags = flags or (if (composer.i(navigate)) 256 else 128)
    }
    if (changed and 0xc00 == 0) {
        flags = flags or (if (composer.g(state)) 2048 else 1024)
    }
    // 0x492 (2+16+128+1024) means all four parameters are the same. Together with bit 0 clear, the
    // body is skipped only then.
    if (composer.K(flags and 1, (flags and 0x493) != 1170)) {
        val empty = e1.l_2.a
        // Slot pattern: a value is built only while its slot still holds the empty marker. Every
        // later pass then reuses the stored instance, so reads and writes must keep this order.
        var pendingSlot = composer.H()
        if (pendingSlot == empty) {
            pendingSlot = e1.b_2.i(null)
            composer.e0(pendingSlot)
        }
        val pendingItem = pendingSlot as e1.d1_2
        // The top bar fades to 0 while saving, then back to 1.
        val topBarAlpha = f0.h_2.b(if (state.savingInProgress) 0.0f else 1.0f, null, "TopBarAlpha", composer, 3072, 22)
        val graphicsContext = composer.k(p2.n1_2.g) as x1.s_2
        var layerSlot = composer.H()
        if (layerSlot == empty) {
            layerSlot = x1.t_2(graphicsContext)
            composer.e0(layerSlot)
        }
        val graphicsLayer = (layerSlot as x1.t_2).j
        val layerChanged = composer.g(graphicsLayer)
        var controllerSlot = composer.H()
        // The controller is rebuilt whenever the graphics layer changes, so it never captures into
        // an old layer.
        if (layerChanged || controllerSlot == empty) {
            controllerSlot = CapturableController(graphicsLayer)
            composer.e0(controllerSlot)
        }
        val capturableController = controllerSlot as CapturableController
        // Blur animates to 20 while a working item exists and back to 0 otherwise, using 500 as
        // the duration.
        val blurRadius = f0.h_2.b(if (state.workingItem != null) 20.0f else 0.0f, f0.f_2.g(500, 0, null, 6), "blur radius", composer, 3120, 20)
        var hostSlot = composer.H()
        if (hostSlot == empty) {
            hostSlot = b1.b2_2()
            composer.e0(hostSlot)
        }
        val snackbarHostState = hostSlot as b1.b2_2
        val feedback = composer.k(p2.n1_2.l) as e2.a_2
        var deleteSlot = composer.H()
        if (deleteSlot == empty) {
            deleteSlot = e1.b_2.i(false)
            composer.e0(deleteSlot)
        }
        val deletePending = deleteSlot as e1.d1_2
        val deletePendingAlpha = f0.h_2.b(if (deletePending.value as Boolean) 1.0f else 0.0f, f0.f_2.f(0.75f, 1500.0f, null, 4), "delete pending", composer, 3120, 20)
        val backgroundColor = (composer.k(b1.k_2.a) as b1.j_2).n
        val baseModifier = q1.a_2.a(androidx.compose.foundation.layout.c.b, p2.y1_2.a, m0.g1_2(3))
        val radius = (blurRadius.value as Number).toFloat()
        b1.a1_2.a(
            // Blur the whole screen only while a radius is being applied
            if (radius != 0.0f) androidx.compose.ui.draw.a_2.c(baseModifier, ScaledPlaceableLambda(graphicsLayer, radius, 1)) else baseModifier,
            m1.s_2.d(459221336, SwitchLambda(topBarAlpha, navigate, onAction, 5), composer),
            ButtonSide.facing,
            m1.s_2.d(804049498, ToolbarContent(snackbarHostState, 0), composer),
            null, 0,
            backgroundColor, 0L, null,
            m1.s_2.d(1651716003, ShotPanelLambda(state, onAction, deletePendingAlpha, capturableController, feedback, pendingItem, deletePending, topBarAlpha), composer),
            composer,
            805309872, 432
        )
        val workingItem = state.workingItem
        var transitionSlot = composer.H()
        if (transitionSlot == empty) {
            transitionSlot = kotlin.time.a_2(23)
            composer.e0(transitionSlot)
        }
        androidx.compose.animation.a_2.b(workingItem, null, transitionSlot as Function1<Any?, Any?>, null, null, null,
            m1.s_2.d(-1243958169, ContentSwitcher(state, onAction), composer),
            composer, 1573248, 58
        )
        val localContext = AndroidCompositionLocals_androidKt.b
        val packageName = (composer.k(localContext) as Context).packageName
        var entrySlot = composer.H()
        if (entrySlot == empty) {
            entrySlot = PackageEntry(packageName)
            composer.e0(entrySlot)
        }
        val packageEntry = entrySlot as PackageEntry
        val contract = h.b_2(1)
        // This is true only when the caller reported onAction as changed (bits 0x70 equal to 32),
        // which forces the callback to be rebuilt.
        val flag = flags and 0x70 == 32
        var callbackSlot = composer.H()
        if (flag || callbackSlot == empty) {
            callbackSlot = ActionCallback(8, onAction)
            composer.e0(callbackSlot)
        }
        val onResult = callbackSlot as Function1<Any?, Any?>
        e1.b_2.n(contract, composer)
        val currentOnResult = e1.b_2.n(onResult, composer)
        // The key is saved and restored, so the result registration keeps the same identity across
        // recreation.
        val key = g2.c.k0(arrayOf<Any>(), null, null, e.d_2.j, composer, 3072, 6) as String
        // The explicitly provided owner wins. The context chain is only the fallback.
        var registryOwner = composer.k(e.j_2.a) as g.f_2?
        if (registryOwner == null) {
            composer.T(1006590171)
            // Walk the context chain for the nearest registry owner
            var context: Context? = composer.k(localContext) as Context
            while (true) {
                // Wrappers are unwrapped until one is an owner. Reaching a non-wrapper context
                // ends the search with null.
                if (context is ContextWrapper) {
                    if (context !is g.f_2) {
                        context = context.baseContext
                        continue
                    }
                } else {
                    context = null
                }
                registryOwner = context as g.f_2?
                break
            }
        } else {
            composer.T(1006589303)
        }
        composer.p(false)
        if (registryOwner == null) {
            // If no owner is found at all, composition stops here.
            throw IllegalStateException("No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner")
        }
        val registry = registryOwner.e()
        var holderSlot = composer.H()
        if (holderSlot == empty) {
            holderSlot = e.a_2()
            composer.e0(holderSlot)
        }
        val launcherHolder = holderSlot as e.a_2
        var launcherSlot = composer.H()
        if (launcherSlot == empty) {
            launcherSlot = e.l_2(launcherHolder)
            composer.e0(launcherSlot)
        }
        val launcher = launcherSlot as e.l_2
        // Registration is redone if the holder, registry, key, contract or latest callback
        // changes.
        val registerChanged = composer.i(launcherHolder) or composer.i(registry) or composer.g(key) or composer.i(contract) or composer.g(currentOnResult)
        var registerSlot = composer.H()
        if (registerChanged || registerSlot == empty) {
            val registerEffect = e.c(launcherHolder, registry, key, contract, currentOnResult, 0)
            composer.e0(registerEffect)
            registerSlot = registerEffect
        }
        val registerEffect = registerSlot as Function1<Any?, Any?>
        val disposableChanged = composer.g(registry) or composer.g(key) or composer.g(contract)
        var disposableSlot = composer.H()
        if (disposableChanged || disposableSlot == empty) {
            disposableSlot = e1.i0_2(registerEffect)
            composer.e0(disposableSlot)
        }
        val lifecycleChanged = composer.i(packageEntry) or composer.i(launcher)
        var lifecycleSlot = composer.H()
        if (lifecycleChanged || lifecycleSlot == empty) {
            lifecycleSlot = androidx.lifecycle.p_2(packageEntry, launcher, null, 7)
            composer.e0(lifecycleSlot)
        }
        e1.m0_2.c(composer, Unit, lifecycleSlot as Function2<Any?, Any?, Any?>)
        var scopeSlot = composer.H()
        if (scopeSlot == empty) {
            scopeSlot = e1.m0_2.f(EmptyCoroutineContext, composer)
            composer.e0(scopeSlot)
        }
        val coroutineScope = scopeSlot as ff.e0_2
        // 0x380 equal to 256 means navigate changed, so the handler must capture the new lambda.
        val handlerChanged = composer.i(packageEntry) or composer.i(coroutineScope) or composer.i(capturableController) or flag or (flags and 0x380 == 256)
        var handlerSlot = composer.H()
        if (handlerChanged || handlerSlot == empty) {
            val job = PickerEffectHandler(packageEntry, coroutineScope, navigate, pendingItem, capturableController, onAction, snackbarHostState)
            composer.e0(job)
            handlerSlot = job
        }
        // Only configFlow's bits (0xe) are passed on.
        com.bumptech.glide.d_2.d(configFlow, handlerSlot as Function1<Any?, Any?>, composer, flags and 0xe)
    } else {
        composer.N()
    }
    (composer.r())?.d = b1.i0_2(configFlow, onAction, navigate, state, changed, 2)
}

fun ScreenRoute(modifier: q1.p_2?, z: WidgetEditorViewModel?, navigateUp: () -> Unit, composer: e1.q_2, changed: Int) {
    var modifier = modifier
    var z = z
    composer.V(-2138780765)
    // z is marked as the same (0x10) without being compared. Only navigateUp gets a real
    // comparison.
    val flags = changed or 0x10 or (if (composer.i(navigateUp)) 256 else 128)
    // 0x90 means z and navigateUp are both the same. modifier's bits are not checked.
    if (composer.K(flags and 1, (flags and 0x91) != 144)) {
        composer.P()
        // Resolve the default modifier and view model unless this is a skipped recomposition
        val dirty = if (changed and 1 == 0 || composer.w()) {
            composer.U(1890788296)
            // A view model cannot be created without a store owner, so this throws.
            val owner = n5.b_2.a(composer) ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val factory = a.a_2.t(owner, composer)
            composer.U(1729797275)
            // Owners that supply default extras pass them through. Otherwise the fixed extras are
            // used.
            val extras = if (owner is androidx.lifecycle.j_2) owner.d() else m5.a_2.j
            val created = vd.b_2.K(WidgetEditorViewModel::class.java, owner, factory, extras, composer)
            composer.p(false)
            composer.p(false)
            z = created as WidgetEditorViewModel
            modifier = q1.m.b
            // z's bits (0x70) are cleared so they are not forwarded.
            flags and 0x70.inv()
        } else {
            composer.N()
            flags and 0x70.inv()
        }
        composer.q()
        val viewModel = z!!
        val z1 = com.bumptech.glide.c.G(viewModel.uiState, composer)
        val flag = composer.i(viewModel)
        var viewEvent = composer.H()
        // The method reference is rebuilt only when the view model instance changes or the slot is
        // empty.
        if (flag || viewEvent == e1.l_2.a) {
            viewEvent = viewModel::onUiEvent
            composer.e0(viewEvent)
        }
        val function1 = (viewEvent as KFunction<*>) as Function1<ViewEvent, Unit>
        // navigateUp sits in the same bit position (0x380) as TopBar's navigate, so its bits pass
        // through unchanged. The other arguments arrive with zero bits and are compared inside
        // TopBar.
        TopBar(viewModel.effects, function1, navigateUp, (z1.value as EditorState), composer, dirty and 0x380)
    } else {
        composer.N()
    }
    (composer.r())?.d = SwitchLambda(modifier, z, navigateUp, changed, 7)
}

val colorPalette = listOf(
    x1.o_2(x1.o_2.c),
    x1.o_2(x1.o_2.b),
    x1.o_2(x1.o_2.d),
    x1.o_2(x1.o_2.e),
    x1.o_2(x1.o_2.f),
    x1.o_2(x1.o_2.g),
    x1.o_2(x1.o_2.h),
    x1.o_2(x1.o_2.i)
)

fun ToolbarMenu(modifier: q1.p_2, uiState: EditorState, sendEvent: (ViewEvent) -> Unit, composer: e1.q_2, changed: Int) {
    composer.V(1865562892)
    // All three parameters are always compared here, whatever the caller reported.
    val flags = changed or (if (composer.g(modifier)) 4 else 2) or (if (composer.g(uiState)) 32 else 16) or (if (composer.i(sendEvent)) 256 else 128)
    // 146 (2+16+128) means all three parameters are the same.
    if (composer.K(flags and 1, (flags and 0x93) != 146)) {
        // Outer column node
        val columnModifier = androidx.compose.foundation.layout.c.a(modifier, 1.0f)
        val columnPolicy = m0.t_2.a(m0.i_2.c, q1.c.m, composer, 48)
        val columnKey = composer.P
        val columnLocals = composer.m()
        val materializedColumn = q1.a_2.c(composer, columnModifier)
        val nodeFactory = o2.j_2.b
        composer.X()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.h0()
        }
        val setPolicy = o2.j_2.e
        // Policy, then locals, then modifier are applied to the node. The row below repeats the
        // same order.
        e1.b_2.o(composer, columnPolicy, setPolicy)
        val setLocals = o2.j_2.d
        e1.b_2.o(composer, columnLocals, setLocals)
        val setKey = o2.j_2.f
        // The key is written only for a new node or when the stored key differs.
        if (composer.O || composer.H() != columnKey) {
            androidx.core.widget.d0_2.y(columnKey, composer, columnKey, setKey)
        }
        val setModifier = o2.j_2.c
        e1.b_2.o(composer, materializedColumn, setModifier)
        // Inner full-width row holding the picker items
        val rowModifier = androidx.compose.foundation.layout.c.a(q1.m.b, 1.0f)
        val rowPolicy = m0.w0_2.a(m0.i_2.e, q1.c.j, composer, 6)
        val rowKey = composer.P
        val rowLocals = composer.m()
        val materializedRow = q1.a_2.c(composer, rowModifier)
        composer.X()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.h0()
        }
        e1.b_2.o(composer, rowPolicy, setPolicy)
        e1.b_2.o(composer, rowLocals, setLocals)
        if (composer.O || composer.H() != rowKey) {
            androidx.core.widget.d0_2.y(rowKey, composer, rowKey, setKey)
        }
        e1.b_2.o(composer, materializedRow, setModifier)
        val backgroundColor = uiState.backgroundColor
        val colorLabel = a.a_2.O(R.string.str_rennetia_color, composer)
        // Each picker callback is rebuilt only when sendEvent was reported as changed (256).
        val flag2 = flags and 0x380 == 256
        val empty = e1.l_2.a
        var colorCallback = composer.H()
        if (flag2 || colorCallback == empty) {
            colorCallback = hf.u_2(sendEvent, 2)
            composer.e0(colorCallback)
        }
        PickerComposables.ColorItem(null, backgroundColor, colorLabel, colorCallback as Function1<Any?, Unit>, composer, 0)
        val photoLabel = a.a_2.O(R.string.str_rennetia_photo, composer)
        val flag3 = flags and 0x380 == 256
        var photoCallback = composer.H()
        if (flag3 || photoCallback == empty) {
            photoCallback = SendEventAction(6, sendEvent)
            composer.e0(photoCallback)
        }
        PickerComposables.PhotoItem(null, photoLabel, photoCallback as Function0<Unit>, composer, 0)
        val textLabel = a.a_2.O(R.string.str_rennetia_text, composer)
        val flag4 = flags and 0x380 == 256
        var textCallback = composer.H()
        if (flag4 || textCallback == empty) {
            textCallback = SendEventAction(7, sendEvent)
            composer.e0(textCallback)
        }
        PickerComposables.TextItem(null, textLabel, textCallback as Function0<Unit>, composer, 0)
        val stickerLabel = a.a_2.O(R.string.str_rennetia_sticker, composer)
        val flag5 = flags and 0x380 == 256
        var stickerCallback = composer.H()
        if (flag5 || stickerCallback == empty) {
            stickerCallback = SendEventAction(8, sendEvent)
            composer.e0(stickerCallback)
        }
        PickerComposables.StickerItem(null, stickerLabel, stickerCallback as Function0<Unit>, composer, 0)
        // The first call closes the row and the second closes the column.
        composer.p(true)
        composer.p(true)
    } else {
        composer.N()
    }
    (composer.r())?.d = SwitchLambda(modifier, uiState, sendEvent, changed, 6)
}
