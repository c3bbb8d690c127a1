/*
 * Dispatches on kind to one of thirteen behaviours behind one two-argument function. These are
 * composable blocks that take a composer and changed bits, a drag handler, a coroutine-context
 * fold that checks where a flow emits, and a reporter that sends a setting to analytics. Kinds 3,
 * 6 and 8 wrap a child block in a provider of a screen-local value. Kinds 3 and 6 use this same
 * class with kinds 4 and 7 as the child, while kind 8 uses ContentLambdas. Composable kinds keep
 * values across calls in slots read by H and written by e0, replacing them when the slot holds the
 * marker e1.l_2.a or a keyed input has changed.
 */
package app.rennetia

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Bundle
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.analytics.AnalyticsValue
import analytics.logging.ValueType
import app.analytics.task.AnalyticsTask
import app.compose.surface.ContentLambdas
import app.cover.screen.CoverScreen
import app.cover.widget.ExternalDisplayController
import app.cover.widget.UiState
import app.data.WidgetRepository
import app.di.ManualDI
import app.display.DisplayLambdas
import app.overlay.AppLocals
import app.overlay.IndicatorHost
import app.overlay.OverlayPanel
import app.overlay.OverlayViewModel
import app.overlay.OverlayViews
import app.overlay.OverlayWindow
import app.page.PageState
import app.page.ui.PageScreen
import app.screens.PrimaryScreenModel
import app.screens.SecondaryScreenModel
import app.settings.SASetting
import app.callback.OverlayViewModelFactory
import kotlin.coroutines.CoroutineContext

/**
 * Composable content blocks and callbacks sharing one class; [kind] selects the block
 * and [target] holds what it captured.
 */
class ComposeLambda(val target: Any?, val kind: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Kind is fixed at 9 whatever the second argument holds, so a page state always builds the
     * page block.
     */
    constructor(state: PageState, ignored: Int) : this(state, 9)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val itemContent = Animations.itemContent
                val item = target as b1.y1_2?
                val composer = p1 as e1.q_2
                val changed = p2 as Int
                // Bit 1 and whether the low two bits differ from 2 go to K; only when it returns
                // true is the item drawn, otherwise N is called, and the later kinds follow the
                // same pattern. item!! throws if target was null.
                if (composer.K(changed and 1, changed and 3 != 2)) {
                    itemContent.invoke(item!!, composer, 0)
                } else {
                    composer.N()
                }
                return Unit
            }
            1 -> {
                val drag = target as DragOffsetState
                p1 as i2.u_2
                val amount = p2 as w1.d_2
                // Vertical drag distance, scaled down.
                val dy = Float.fromBits((amount.a and 0xffffffffL).toInt()) / 700f
                val offset = drag.offset
                // The sum is clamped to the range from -0.2 to maxOffset: offset 0.15 plus dy 0.1
                // with maxOffset 0.2 stores 0.2. coerceIn throws if maxOffset is below -0.2.
                offset.i((offset.h() + dy).coerceIn(-0.2f, drag.maxOffset()))
                return Unit
            }
            2 -> {
                // Verifies that a flow emits only from the coroutine that collects it.
                val collector = target as kf.v_2
                // Used as a fold step, so count is the running total carried over from the
                // previous element.
                var count = p1 as Int
                val element = p2 as CoroutineContext.Element
                val key = element.key
                val collectElement = collector.j[key]
                // For the job element, the emitting job is walked up through parents while it is
                // an lf.r_2 and not the collecting job. The walk stops on null, on the collecting
                // job or on any other job type.
                if (key === ff.l1_2.c) {
                    val collectJob = collectElement as ff.m1_2?
                    var emissionJob: ff.m1_2? = element as ff.m1_2
                    while (true) {
                        if (emissionJob == null) {
                            break
                        }
                        if (emissionJob === collectJob || emissionJob !is lf.r_2) {
                            break
                        }
                        val handle = ff.u1_2.j.get(emissionJob) as ff.o_2?
                        emissionJob = handle?.parent
                    }
                    // If the walk did not end on the collecting job, the emission came from
                    // another coroutine and the check throws.
                    if (emissionJob !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                + emissionJob + ", expected child of " + collectJob
                                + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // A job element adds to the count only when the collector has a job of its
                    // own.
                    if (collectJob != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    // Any other element that differs from the collector's marks the result with
                    // Int.MIN_VALUE, so later increments cannot bring the total back up to a
                    // matching count.
                    count = Int.MIN_VALUE
                } else {
                    // An identical element adds one: two identical elements with a starting total
                    // of 0 give 2.
                    count++
                }
                return count
            }
            3 -> {
                val controller = target as ExternalDisplayController
                val composer = p1 as e1.q_2
                val changed = p2 as Int
                if (composer.K(changed and 1, changed and 3 != 2)) {
                    val uiState = com.bumptech.glide.c.G(controller.uiState, composer)
                    val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
                    // The display manager is looked up once and then kept in the slot for later
                    // compositions.
                    var managerSlot = composer.H()
                    val empty = e1.l_2.a
                    if (managerSlot === empty) {
                        managerSlot = context.getSystemService("display") as DisplayManager
                        composer.e0(managerSlot)
                    }
                    val manager = managerSlot as DisplayManager
                    // The listener is rebuilt when either the controller or the manager differs
                    // from the previous composition.
                    val listenerChanged = composer.i(controller) or composer.i(manager)
                    var listenerSlot = composer.H()
                    if (listenerChanged || listenerSlot === empty) {
                        listenerSlot = DisplayLambdas(11, manager, controller)
                        composer.e0(listenerSlot)
                    }
                    e1.m0_2.b(manager, listenerSlot as Function1<Any?, Any?>, composer)
                    // Provides the controller's value through screenLocal around the kind 4 block,
                    // which reads the ui state collected above.
                    e1.b_2.a(
                        AppLocals.screenLocal.a(controller.providedValue),
                        m1.s_2.d(146318698, ComposeLambda(uiState, 4), composer),
                        composer,
                        56
                    )
                } else {
                    composer.N()
                }
                return Unit
            }
            4 -> {
                val state = target as e1.c3_2
                val composer = p1 as e1.q_2
                val changed = p2 as Int
                if (composer.K(changed and 1, changed and 3 != 2)) {
                    // state.value is read and cast separately for each of the four fields.
                    CoverScreen.Content(
                        null,
                        (state.value as UiState).leading,
                        (state.value as UiState).primary,
                        (state.value as UiState).secondary,
                        (state.value as UiState).trailing,
                        composer,
                        0
                    )
                } else {
                    composer.N()
                }
                return Unit
            }
            5 -> {
                val host = target as IndicatorHost
                val composer = p1 as e1.q_2
                val changed = p2 as Int
                if (composer.K(changed and 1, changed and 3 != 2)) {
                    // Passes 40, 52 and the current value of host.showing, read through
                    // com.bumptech.glide.c.G, to the indicator.
                    OverlayViews.Indicator(40, 52, com.bumptech.glide.c.G(host.showing, composer).value as Boolean, composer, 54)
                } else {
                    composer.N()
                }
                return Unit
            }
            6 -> {
                val window = target as OverlayWindow
                val composer = p1 as e1.q_2
                val changed = p2 as Int
                if (composer.K(changed and 1, changed and 3 != 2)) {
                    // Throws unless ManualDI.container has been set. The factory is built anew on
                    // every run of this branch rather than kept in a slot.
                    val container = ManualDI.container
                        ?: throw IllegalStateException("ManualDI is not initialized. Call initialize() first.")
                    val coordinateManager = window.coordinateManager
                    val factory = OverlayViewModelFactory(container.get(WidgetRepository::class) as WidgetRepository, coordinateManager)
                    // Provides the window's value around the kind 7 block, which receives the
                    // factory built above.
                    e1.b_2.a(
                        AppLocals.screenLocal.a(window.providedValue),
                        m1.s_2.d(1280969690, ComposeLambda(factory, 7), composer),
                        composer,
                        56
                    )
                } else {
                    composer.N()
                }
                return Unit
            }
            7 -> {
                val factory = target as OverlayViewModelFactory
                val composer = p1 as e1.q_2
                val changed = p2 as Int
                if (composer.K(changed and 1, changed and 3 != 2)) {
                    // U with its key and the later p(false) bracket the view-model lookup.
                    composer.U(1729797275)
                    // Throws when no owner is present.
                    val owner = n5.b_2.a(composer)
                        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    // Owners that are androidx.lifecycle.j_2 supply their own extras from d(); all
                    // others fall back to m5.a_2.j.
                    val extras = if (owner is androidx.lifecycle.j_2) owner.d() else m5.a_2.j
                    // vd.b_2.L receives the model class, owner, factory and extras, and its result
                    // is cast to OverlayViewModel.
                    val viewModel = vd.b_2.L(OverlayViewModel::class, owner, factory, extras, composer)
                    composer.p(false)
                    OverlayViews.Screen(null, viewModel as OverlayViewModel, 34, composer, 384)
                } else {
                    composer.N()
                }
                return Unit
            }
            8 -> {
                val panel = target as OverlayPanel
                val composer = p1 as e1.q_2
                val changed = p2 as Int
                if (composer.K(changed and 1, changed and 3 != 2)) {
                    // Same initialisation rule as kind 6, but here the child block is
                    // ContentLambdas kind 7, which also receives the panel.
                    val container = ManualDI.container
                        ?: throw IllegalStateException("ManualDI is not initialized. Call initialize() first.")
                    val coordinateManager = panel.coordinateManager
                    val factory = OverlayViewModelFactory(container.get(WidgetRepository::class) as WidgetRepository, coordinateManager)
                    e1.b_2.a(
                        AppLocals.screenLocal.a(panel.providedValue),
                        m1.s_2.d(-543309653, ContentLambdas(7, factory, panel), composer),
                        composer,
                        56
                    )
                } else {
                    composer.N()
                }
                return Unit
            }
            9 -> {
                val state = target as PageState
                val composer = p1 as e1.q_2
                // No changed-bit check is made and p2 is unused, so the page is composed on every
                // call with e1.b_2.t(1) as its last argument.
                PageScreen.Page(state, composer, e1.b_2.t(1))
                return Unit
            }
            10 -> {
                val model = target as PrimaryScreenModel
                val composer = p1 as e1.q_2
                val changed = p2 as Int
                if (composer.K(changed and 1, changed and 3 != 2)) {
                    // Composes the primary screen for the captured model, with null and the
                    // trailing 0 and 1 as fixed arguments.
                    Animations.PrimaryScreen(null, model, composer, 0, 1)
                } else {
                    composer.N()
                }
                return Unit
            }
            11 -> {
                val model = target as SecondaryScreenModel
                val composer = p1 as e1.q_2
                val changed = p2 as Int
                if (composer.K(changed and 1, changed and 3 != 2)) {
                    // Same as kind 10, but for the secondary screen model.
                    Animations.SecondaryScreen(null, model, composer, 0, 1)
                } else {
                    composer.N()
                }
                return Unit
            }
            else -> {
                // Sends the setting's current value to analytics.
                val setting = target as SASetting
                // In this kind p1 is a Context and p2 is the scope passed on with the task, not a
                // composer.
                val context = p1 as Context
                val scope = p2 as ff.e0_2
                val bundle = Bundle()
                val value = setting.value
                // Each supported type picks its ValueType and fills only the matching field.
                val analyticsValue = when (value) {
                    is Boolean -> AnalyticsValue(setting.key(), ValueType.BOOLEAN, booleanValue = value)
                    is Int -> AnalyticsValue(setting.key(), ValueType.INT, intValue = value)
                    is Float -> AnalyticsValue(setting.key(), ValueType.FLOAT, floatValue = value)
                    is String -> AnalyticsValue(setting.key(), ValueType.STRING, stringValue = value)
                    else -> {
                        // A null value reaches value!! and throws NullPointerException rather than
                        // the state exception.
                        if (value !is List<*>) {
                            throw IllegalStateException("Unsupported SASetting value type: " + value!!.javaClass.name)
                        }
                        val strings = ArrayList<String>()
                        for (item in value) {
                            if (item is String) {
                                strings.add(item)
                            }
                        }
                        // Any non-string item, null included, makes the sizes differ. For
                        // listOf("a", 3), two items yield one string, so the call throws.
                        if (strings.size != value.size) {
                            throw IllegalArgumentException("Only List<String> is supported")
                        }
                        // The collected strings are copied into a fresh list before being stored.
                        AnalyticsValue(setting.key(), ValueType.STRING_LIST, stringListValue = ArrayList(strings))
                    }
                }
                // The value travels under the key analytics_value in the bundle given to
                // AnalyticsTask.
                bundle.putParcelable("analytics_value", analyticsValue)
                // ff.i0_2.m receives the scope and an AnalyticsTask built from the context, bundle
                // and setting.
                ff.i0_2.m(scope, null, AnalyticsTask(context, bundle, setting, null, 6), 3)
                return Unit
            }
        }
    }
}
