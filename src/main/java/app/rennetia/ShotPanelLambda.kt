@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.rennetia

import actions.EventAction
import actions.EventCallback
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.LayoutWeightElement
import capture.CaptureController
import com.samsung.android.rennetia.presentation.common.capturable.capturable
import app.cache.pagestate.EditorState
import editor.editorHeader
import editor.framePreview
import editor.selectionSheet
import model.ImageConfig
import model.ShotFrame

/**
 * Composable content lambda with two variants: variant 0 is the frame pager laid out inside a
 * constraints scope, variant 1 is the editor screen content laid out with padding values.
 */
class ShotPanelLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Set to 0 by the frame constructor and to 1 by the editor constructor. invoke sends every
     * value other than 0 to the editor branch, so the casts there depend on this field matching
     * the constructor that ran.
     */
    val variant: Int
    /**
     * Holds a ShotFrame in variant 0 and an EditorState in variant 1. invoke casts it back without
     * a check, so a mismatch fails with ClassCastException.
     */
    val model: Any?
    val sizeState: e1.c3_2
    /**
     * The one event handler shared by both variants. In variant 0 it goes into PanelSizeEffect and
     * the reset effect. In variant 1 it is wrapped by every EventCallback and EventAction, so a
     * new handler object makes each of those wrappers be rebuilt.
     */
    val onEvent: Function1<*, *>
    /**
     * Holds widthState in variant 0 and the CaptureController in variant 1.
     */
    val stateOrController: Any?
    val stateOrScroll: Any?
    val labelOrAlpha: Any?
    val imageState: e1.d1_2
    /**
     * Variant 0 stores an e1.k1_2 here and casts it back before passing it to PanelSizeEffect and
     * PanelLayoutLambda. Variant 1 passes it to the scroll callback together with scroll.
     */
    val extraState: e1.d1_2

    /**
     * Frame variant: offsetState is stored in sizeState, widthState in stateOrController,
     * heightState in stateOrScroll and label in labelOrAlpha, so invoke's variant 0 branch reads
     * them back from those fields.
     */
    constructor(
        frame: ShotFrame,
        offsetState: e1.k1_2,
        onEvent: Function1<*, *>,
        widthState: e1.k1_2,
        heightState: e1.k1_2,
        label: String?,
        imageState: e1.d1_2,
        extraState: e1.k1_2,
    ) {
        variant = 0
        this.model = frame
        this.sizeState = offsetState
        this.onEvent = onEvent
        this.stateOrController = widthState
        this.stateOrScroll = heightState
        this.labelOrAlpha = label
        this.imageState = imageState
        this.extraState = extraState
    }

    /**
     * Editor variant: controller, scroll and alphaState share fields with the frame variant's
     * width, height and label, and are cast back by type in invoke's else branch.
     */
    constructor(
        state: EditorState,
        onEvent: Function1<*, *>,
        sizeState: e1.c3_2,
        controller: CaptureController,
        scroll: e2.a_2,
        imageState: e1.d1_2,
        extraState: e1.d1_2,
        alphaState: e1.c3_2,
    ) {
        variant = 1
        this.model = state
        this.onEvent = onEvent
        this.sizeState = sizeState
        this.stateOrController = controller
        this.stateOrScroll = scroll
        this.imageState = imageState
        this.extraState = extraState
        this.labelOrAlpha = alphaState
    }

    /**
     * receiver must be an m0.s_2 for variant 0 and an m0.p0_2 for variant 1, composerArg an e1.q_2
     * and changedArg an Int; any other types fail at the casts below.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (variant) {
            0 -> {
                val frame = model as ShotFrame
                val offsetState = sizeState as e1.k1_2
                val widthState = stateOrController as e1.k1_2
                val heightState = stateOrScroll as e1.k1_2
                val label = labelOrAlpha as String?
                val extra = extraState as e1.k1_2
                val scope = receiver as m0.s_2
                val composer = composerArg as e1.q_2
                var changed = changedArg as Int
                // When neither bit 2 nor bit 4 of changed is set, one of them is added from
                // composer.g(scope): for example changed = 0 becomes 4 if the check returns true
                // and 2 if not.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.g(scope)) 4 else 2
                }
                // The body runs only if composer.K accepts the low bit and the test that changed
                // masked with 0x13 is not 18. For example, changed = 2 gives 2 and 0x13 = 2, so
                // the second argument is true. When K refuses, composer.N() is called instead and
                // nothing below is emitted.
                if (composer.K(changed and 1, (changed and 0x13) != 18)) {
                    val density = scope.a
                    val constraints = scope.b
                    if (m3.a_2.d(constraints)) {
                        density.G(m3.a_2.h(constraints))
                    }
                    // Width and height come from the constraints as floats and feed the size
                    // effect, the layout lambda and their guards, so a new constraint size
                    // rebuilds both.
                    val width = m3.a_2.h(constraints).toFloat()
                    val height = m3.a_2.g(constraints).toFloat()
                    val image = imageState
                    val imageValue = image.value as u7.h_2?
                    val sizeChanged = composer.d(width) or composer.d(height) or composer.g(frame) or composer.g(offsetState)
                    val handler = onEvent
                    // The size effect is rebuilt when the handler, width, height, frame or
                    // offsetState check returns true.
                    val effectChanged = composer.g(handler) or sizeChanged
                    var effect = composer.H()
                    val empty = e1.l_2.a
                    if (effectChanged || effect === empty) {
                        effect = PanelSizeEffect(width, height, frame, handler, image, extra, offsetState, null)
                        composer.e0(effect)
                    }
                    e1.m0_2.c(composer, imageValue, effect as Function2<Any?, Any?, Any?>)
                    // The counter is made once with 0L and is never rebuilt by input changes. The
                    // same instance is shared by PanelLayoutLambda and the reset effect, and its
                    // h() value is read further down.
                    var counter = composer.H()
                    if (counter === empty) {
                        counter = e1.m1_2(0L)
                        composer.e0(counter)
                    }
                    val generation = counter as e1.m1_2
                    // The layout lambda's guard covers offsetState, widthState, heightState, width
                    // and height; the image, extra and counter it captures are not part of the
                    // check.
                    val layoutChanged = composer.g(offsetState) or composer.g(widthState) or composer.g(heightState) or
                        composer.d(width) or composer.d(height)
                    var layout = composer.H()
                    if (layoutChanged || layout === empty) {
                        layout = PanelLayoutLambda(offsetState, extra, widthState, heightState, width, height, image, generation)
                        composer.e0(layout)
                    }
                    val layoutState = e1.b_2.n(layout as Function3<Any?, Any?, Any?, Any?>, composer)
                    var pagerState = composer.H()
                    // The pager is created only when composer.H() returns empty, with no change
                    // check. Later layoutState objects from e1.b_2.n are therefore not wrapped
                    // into a new provider; the pager keeps the one from its first creation.
                    if (pagerState === empty) {
                        val provider = e0.e_2(layoutState, 3)
                        val created = i0.p_2(provider)
                        composer.e0(created)
                        pagerState = created
                    }
                    val pager = pagerState as i0.p_2
                    // generationValue is read on every pass and given to e1.m0_2.c with the reset
                    // effect, which is built with the same counter instance.
                    val generationValue: Long = generation.h()
                    val resetChanged = composer.g(handler) or composer.g(offsetState) or composer.g(widthState) or
                        composer.g(heightState)
                    var reset = composer.H()
                    if (resetChanged || reset === empty) {
                        val created = e1.e2_2(handler, generation, offsetState, widthState, heightState, null, 5)
                        composer.e0(created)
                        reset = created
                    }
                    e1.m0_2.c(composer, generationValue, reset as Function2<Any?, Any?, Any?>)
                    val fill = androidx.compose.foundation.layout.c.b
                    val clearChanged = composer.g(offsetState) or composer.g(widthState) or composer.g(heightState)
                    var clear = composer.H()
                    // PanelStateLambda(…, 0) receives the three panel states and is passed to
                    // panelPager as its Function0 argument.
                    if (clearChanged || clear === empty) {
                        clear = PanelStateLambda(offsetState, widthState, heightState, 0)
                        composer.e0(clear)
                    }
                    val onClear = clear as Function0<*>
                    var setter = composer.H()
                    // The setter wraps imageState with tag 1 and is made only once, because it
                    // depends on nothing that the composer compares.
                    if (setter === empty) {
                        setter = StateSetterLambda(image, 1)
                        composer.e0(setter)
                    }
                    panelPager(fill, label, onClear, pager, setter as Function1<*, *>, composer, 24582, 0)
                } else {
                    composer.N()
                }
                return Unit
            }
            else -> {
                // Editor branch: each field is cast back to the type the second constructor
                // stored.
                val state = model as EditorState
                val controller = stateOrController as CaptureController
                val scroll = stateOrScroll as e2.a_2
                val alphaState = labelOrAlpha as e1.c3_2
                val padding = receiver as m0.p0_2
                val composer = composerArg as e1.q_2
                var changed = changedArg as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.g(padding)) 4 else 2
                }
                if (composer.K(changed and 1, (changed and 0x13) != 18)) {
                    val fill = androidx.compose.foundation.layout.c.b
                    val topStart = q1.c.a
                    val outerPolicy = m0.n_2.d(topStart, false)
                    val outerKey = composer.P
                    val outerLocals = composer.m()
                    val outerModifier = q1.a_2.c(composer, fill)
                    val nodeFactory = o2.j_2.b
                    // Each layout node below is emitted in the same order: composer.X(), then
                    // composer.l(nodeFactory) when composer.O is true or composer.h0() otherwise,
                    // then the policy, the locals, the key hash when needed, and the modifier. The
                    // column, image and button nodes repeat this sequence.
                    composer.X()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    val setPolicy = o2.j_2.e
                    e1.b_2.o(composer, outerPolicy, setPolicy)
                    val setLocals = o2.j_2.d
                    e1.b_2.o(composer, outerLocals, setLocals)
                    val setKeyHash = o2.j_2.f
                    // The key hash setter runs when composer.O is true or when composer.H()
                    // differs from the key read at the start of the node.
                    if (composer.O || composer.H() != outerKey) {
                        androidx.core.widget.d0_2.y(outerKey, composer, outerKey, setKeyHash)
                    }
                    val setModifier = o2.j_2.c
                    e1.b_2.o(composer, outerModifier, setModifier)
                    val base = q1.m.b
                    // The padding from the receiver is applied to base before fill, and the result
                    // goes through kd.b_2.c0 with a value from kd.b_2.Q(composer).
                    val columnModifier = androidx.compose.foundation.layout.a_2.j(
                        kd.b_2.c0(androidx.compose.foundation.layout.a_2.g(base, padding).f(fill), kd.b_2.Q(composer)),
                        32f,
                        0.0f,
                        2,
                    )
                    val arrangement = m0.i_2.c
                    val centerHorizontally = q1.c.m
                    val columnPolicy = m0.t_2.a(arrangement, centerHorizontally, composer, 48)
                    val columnKey = composer.P
                    val columnLocals = composer.m()
                    val columnNodeModifier = q1.a_2.c(composer, columnModifier)
                    composer.X()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    e1.b_2.o(composer, columnPolicy, setPolicy)
                    e1.b_2.o(composer, columnLocals, setLocals)
                    if (composer.O || composer.H() != columnKey) {
                        androidx.core.widget.d0_2.y(columnKey, composer, columnKey, setKeyHash)
                    }
                    e1.b_2.o(composer, columnNodeModifier, setModifier)
                    // The gap of 24 is used for the leading spacer and for both a.a_2.d calls
                    // around the preview.
                    val gap = 24f
                    m0.c.b(composer, androidx.compose.foundation.layout.c.b(base, gap))
                    val alignElement = HorizontalAlignElement(centerHorizontally)
                    val imagePolicy = m0.n_2.d(topStart, false)
                    val imageKey = composer.P
                    val imageLocals = composer.m()
                    val imageNodeModifier = q1.a_2.c(composer, alignElement)
                    composer.X()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    e1.b_2.o(composer, imagePolicy, setPolicy)
                    e1.b_2.o(composer, imageLocals, setLocals)
                    if (composer.O || composer.H() != imageKey) {
                        androidx.core.widget.d0_2.y(imageKey, composer, imageKey, setKeyHash)
                    }
                    e1.b_2.o(composer, imageNodeModifier, setModifier)
                    val imageValue = imageState.value as ImageConfig?
                    val image: ImageConfig? = if (imageValue != null) imageValue.copy() else null
                    // shotImage is emitted only when imageState holds an ImageConfig. Its modifier
                    // caps the width at 280 dp with the panelRatio aspect ratio and is passed to
                    // capturable with controller. Each branch opens composer.T with its own key,
                    // and both branches reach composer.p(false).
                    if (image != null) {
                        composer.T(-179177889)
                        shotImage(
                            base.constrainWidth(composer).capturable(controller),
                            image, 0.0f, true, null, null, null, composer, 3072, 116,
                        )
                    } else {
                        composer.T(-188254751)
                    }
                    composer.p(false)
                    val key = state.id
                    val processing = state.isProcessing
                    // animatedKeyed returns a shared-element modifier keyed by state.id only when
                    // both screen scopes are present, and the plain Modifier otherwise.
                    val sharedModifier = animatedKeyed(key, composer)
                    val title = state.title
                    val timestamp = state.timestamp
                    val frame = state.frame
                    val style = state.style
                    val options = state.options
                    val handler = onEvent
                    val changeChanged = composer.g(handler)
                    var change = composer.H()
                    val empty = e1.l_2.a
                    // The header callbacks are told apart only by their wrapper type and integer
                    // tag: EventCallback 3 and 4, n6.f_2 2 and EventAction 4. Each one is rebuilt
                    // when the handler check returns true.
                    if (changeChanged || change === empty) {
                        change = EventCallback(3, handler)
                        composer.e0(change)
                    }
                    val onChange = change as Function1<*, *>
                    val pairChanged = composer.g(handler)
                    var pair = composer.H()
                    if (pairChanged || pair === empty) {
                        pair = n6.f_2(2, handler)
                        composer.e0(pair)
                    }
                    val onPairChange = pair as Function2<*, *, *>
                    val actionChanged = composer.g(handler)
                    var action = composer.H()
                    if (actionChanged || action === empty) {
                        action = EventAction(4, handler)
                        composer.e0(action)
                    }
                    val onAction = action as Function0<*>
                    val toggleChanged = composer.g(handler)
                    var toggle = composer.H()
                    if (toggleChanged || toggle === empty) {
                        toggle = EventCallback(4, handler)
                        composer.e0(toggle)
                    }
                    val onToggle = toggle as Function1<*, *>
                    // The scroll callback's guard checks scroll through composer.i; extraState,
                    // which it also captures, is not checked.
                    val scrollChanged = composer.i(scroll)
                    var scrollCallback = composer.H()
                    if (scrollChanged || scrollCallback === empty) {
                        scrollCallback = a6.b_2(16, scroll, extraState)
                        composer.e0(scrollCallback)
                    }
                    val onScrollChange = scrollCallback as Function1<*, *>
                    val selectChanged = composer.g(handler)
                    var select = composer.H()
                    if (selectChanged || select === empty) {
                        select = EventCallback(5, handler)
                        composer.e0(select)
                    }
                    editorHeader(
                        sharedModifier, title, timestamp, frame, onChange, onPairChange, onAction, onToggle,
                        onScrollChange, select as Function1<*, *>, style, options, composer, 0,
                    )
                    val center = q1.c.e
                    // processingOverlay is drawn aligned to center only while state.isProcessing
                    // is true.
                    if (processing) {
                        composer.T(-177433023)
                        processingOverlay(androidx.compose.foundation.layout.b_2.a.a(base, center), composer, 0)
                    } else {
                        composer.T(-188254751)
                    }
                    composer.p(false)
                    composer.p(true)
                    val columnScope = m0.w_2.a
                    a.a_2.d(columnScope, gap, null, composer, 54)
                    val buttonSize = androidx.compose.foundation.layout.c.f(base, 40f)
                    // The button's scale is taken from sizeState and clamped at zero: 1.2 stays
                    // 1.2 and -0.3 becomes 0. The clamped value is used for both axes on the
                    // 40-unit box.
                    val scale = (sizeState.value as Number).toFloat().coerceAtLeast(0.0f)
                    val clipped = id.a_2.m(kd.b_2.U(buttonSize, scale, scale), s0.g_2.a)
                    val colors = b1.k_2.a
                    val background = androidx.compose.foundation.a_2.a(clipped, (composer.k(colors) as b1.j_2).E, x1.d0_2.a)
                    val buttonPolicy = m0.n_2.d(center, false)
                    val buttonKey = composer.P
                    val buttonLocals = composer.m()
                    val buttonNodeModifier = q1.a_2.c(composer, background)
                    composer.X()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    e1.b_2.o(composer, buttonPolicy, setPolicy)
                    e1.b_2.o(composer, buttonLocals, setLocals)
                    if (composer.O || composer.H() != buttonKey) {
                        androidx.core.widget.d0_2.y(buttonKey, composer, buttonKey, setKeyHash)
                    }
                    e1.b_2.o(composer, buttonNodeModifier, setModifier)
                    // The 20-unit icon inside the 40-unit button uses the delete drawable, the
                    // remove string as its description, and colour n from the same colour set
                    // whose E value paints the button background.
                    val iconModifier = androidx.compose.foundation.layout.c.f(base, 20f)
                    b1.e0_2.b(
                        android.support.v4.media.session.a_2.E0(com.samsung.android.almenex.R.drawable.ic_rennetia_delete, composer),
                        a.a_2.O(com.samsung.android.almenex.R.string.remove, composer),
                        iconModifier,
                        (composer.k(colors) as b1.j_2).n,
                        composer,
                        384,
                        0,
                    )
                    composer.p(true)
                    if (!(1.0f > 0.0)) {
                        n0.a_2.a("invalid weight; must be greater than zero")
                    }
                    // A weight of 1.0 with fill set to true is placed before the preview.
                    m0.c.b(composer, LayoutWeightElement(1.0f.coerceAtMost(Float.MAX_VALUE), true))
                    // alphaState is clamped to at least 0.4: for example, 0.1 becomes 0.4 and 0.8
                    // stays 0.8.
                    val faded = g2.c.n(base, (alphaState.value as Number).toFloat().coerceAtLeast(0.4f))
                    val inputBlocker: q1.p_2
                    // While processing, the preview modifier gains an element built from a
                    // consumer lambda that is created only once. Otherwise inputBlocker is just
                    // base, and each branch opens composer.T with its own key.
                    if (processing) {
                        composer.T(-1075584747)
                        var consume = composer.H()
                        if (consume === empty) {
                            consume = kotlin.time.a_2(22)
                            composer.e0(consume)
                        }
                        val consumer = consume as Function1<*, *>
                        inputBlocker = q1.a_2.a(base, p2.y1_2.a, i0.z_2(1, consumer))
                        composer.p(false)
                    } else {
                        composer.T(-1075478541)
                        composer.p(false)
                        inputBlocker = base
                    }
                    // The faded modifier comes first and inputBlocker is chained after it, so both
                    // apply to framePreview.
                    framePreview(faded.f(inputBlocker), state, handler, composer, 0)
                    a.a_2.d(columnScope, gap, null, composer, 54)
                    composer.p(true)
                    // The selection sheet is emitted only while state.showSelection is true. It
                    // uses fill with the same padding as the outer column, EventCallback tags 6
                    // and 7 for its pick and unpick callbacks, and EventAction tag 5 for dismiss.
                    if (state.showSelection) {
                        composer.T(438529592)
                        val sheetModifier = androidx.compose.foundation.layout.a_2.g(fill, padding)
                        val items = state.items
                        val pickChanged = composer.g(handler)
                        var pick = composer.H()
                        if (pickChanged || pick === empty) {
                            pick = EventCallback(6, handler)
                            composer.e0(pick)
                        }
                        val onPick = pick as Function1<*, *>
                        val unpickChanged = composer.g(handler)
                        var unpick = composer.H()
                        if (unpickChanged || unpick === empty) {
                            unpick = EventCallback(7, handler)
                            composer.e0(unpick)
                        }
                        val onUnpick = unpick as Function1<*, *>
                        val dismissChanged = composer.g(handler)
                        var dismiss = composer.H()
                        if (dismissChanged || dismiss === empty) {
                            dismiss = EventAction(5, handler)
                            composer.e0(dismiss)
                        }
                        selectionSheet(sheetModifier, onPick, onUnpick, items, dismiss as Function0<*>, composer, 0)
                    } else {
                        composer.T(426072645)
                    }
                    composer.p(false)
                    composer.p(true)
                } else {
                    composer.N()
                }
                return Unit
            }
        }
    }
}
