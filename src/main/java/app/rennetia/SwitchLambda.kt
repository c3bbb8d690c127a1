/*
 * Runs one of eleven bodies chosen by kind, using three values stored at construction and the two
 * call arguments. Most kinds cast p1 to the composer and pass a modifier, a model or state, and a
 * callback to a composable, along with a flag value from e1.b_2.t. Kind 2 instead reads two bound
 * values and writes a transform origin into a state holder stored with it, and for one anchor an
 * arrow fraction as well. All values are cast at call time, so a kind paired with values of the
 * wrong types throws ClassCastException.
 */
package app.rennetia

import app.editor.AssetNotificationEntry
import app.editor.DayCell
import app.editor.EditorSection
import app.cache.pagestate.EditorState
import app.editor.EditorStateSection
import app.editor.ItemState
import app.editor.ItemStatePicker
import app.cache.pagestate.StickerPicker
import app.cache.pagestate.WidgetEditorViewModel
import app.model.StickerItem
import app.overview.OverviewScreen
import app.overview.OverviewViewModel
import app.panel.FloatingPanel
import app.panel.PanelState
import app.shared.ActionsContent
import java.time.LocalDate

/**
 * Fields are set once by whichever constructor runs and are only read afterwards.
 */
class SwitchLambda : Function2<Any?, Any?, Unit> {
    private val kind: Int
    private val first: Any?
    private val second: Any?
    private val third: Any?

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(first: Any?, second: Any?, third: Function<*>, flags: Int, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * The leading modifier is stored as second, which is where every branch that casts second to
     * q1.p_2 looks for it, and the next argument becomes first.
     */
    constructor(modifier: q1.p_2, first: Any?, third: Any?, flags: Int, kind: Int) {
        this.kind = kind
        this.second = modifier
        this.first = first
        this.third = third
    }

    /**
     * p2 is read only by kind 2, as the menu bounds, and by kind 5, as the flags; the other kinds
     * take just p1.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        val kind = kind
        val third = third
        val second = second
        val first = first
        when (kind) {
            0 -> {
                val sheetState = first as b1.b2_2
                val modifier = second as q1.p_2
                val content = third as Function3<*, *, *, *>
                val composer = p1 as e1.q_2
                SheetHost(sheetState, modifier, content, composer, e1.b_2.t(7))
            }

            1 -> {
                val modifier = second as q1.p_2
                val bitmap = first as x1.h0_2
                val content = third as m1.m
                val composer = p1 as e1.q_2
                ImageFrame(modifier, bitmap, content, composer, e1.b_2.t(1))
            }

            2 -> {
                // Picks the menu's transform origin from its bounds relative to the parent;
                // the speech bubble style also places its arrow under the parent's centre.
                val anchor = first as Anchor
                // Both state holders are written during the call rather than returned: originState
                // on every call and arrowFraction only for SpeechBubble.
                val originState = second as e1.d1_2
                val arrowFraction = third as e1.k1_2
                val parentBounds = p1 as m3.k_2
                val menuBounds = p2 as m3.k_2
                val ordinal = anchor.ordinal
                // Used as the arrow fraction when menuBounds.b() is not positive, so the division
                // below never runs on zero or a negative value.
                val fallbackFraction = 0.5f
                val origin: Long
                // Ordinal 0 takes the fixed origin (0.5, 1.0) below, ordinal 1 computes it from
                // the two rectangles, and any other ordinal throws NoWhenBranchMatchedException.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw NoWhenBranchMatchedException()
                    }
                    val menuLeft = menuBounds.a
                    val menuBottom = menuBounds.d
                    val menuRight = menuBounds.c
                    val menuTop = menuBounds.b
                    val parentRight = parentBounds.c
                    val parentTop = parentBounds.b
                    val parentBottom = parentBounds.d
                    val parentLeft = parentBounds.a
                    // pivotX is 0 when the menu starts at or right of parentRight and 1 when it
                    // ends at or left of parentLeft. Otherwise it is the midpoint of the
                    // horizontal overlap, measured from menuLeft and divided by menuBounds.b(), or
                    // 0 if that is zero. Example: parent 100 to 200, menu 0 to 200 with
                    // menuBounds.b() at 200: the overlap is 100 to 200, its midpoint is 150, so
                    // 150 / 200 = 0.75.
                    val pivotX: Float = if (menuLeft < parentRight) {
                        if (menuRight <= parentLeft) {
                            1.0f
                        } else if (menuBounds.b() != 0) {
                            val max = Math.max(parentLeft, menuLeft)
                            ((Math.min(parentBounds.c, menuRight) + max) / 2 - menuLeft).toFloat() / menuBounds.b()
                        } else {
                            0.0f
                        }
                    } else {
                        0.0f
                    }
                    // pivotY follows the same rules on the top and bottom edges, with
                    // menuBounds.a() as the divisor.
                    val pivotY: Float = if (menuTop < parentBottom) {
                        if (menuBottom <= parentTop) {
                            1.0f
                        } else if (menuBounds.a() != 0) {
                            val max = Math.max(parentTop, menuTop)
                            ((Math.min(parentBottom, menuBottom) + max) / 2 - menuTop).toFloat() / menuBounds.a()
                        } else {
                            0.0f
                        }
                    } else {
                        0.0f
                    }
                    origin = x1.d0_2.i(pivotX, pivotY)
                } else {
                    origin = x1.d0_2.i(0.5f, 1.0f)
                }
                originState.value = x1.l0_2(origin)
                // With the example above and parentBounds.b() at 100, the parent centre is 150 and
                // the fraction is (150 - 0) / 200 = 0.75, already inside the 0 to 1 clamp.
                if (anchor == Anchor.SpeechBubble) {
                    val parentLeft = parentBounds.a.toFloat()
                    val parentCenterX = parentBounds.b() / 2.0f + parentLeft
                    arrowFraction.i(
                        if (menuBounds.b() > 0) {
                            ((parentCenterX - menuBounds.a) / menuBounds.b()).coerceIn(0.0f, 1.0f)
                        } else {
                            fallbackFraction
                        }
                    )
                }
            }

            3 -> {
                val modifier = second as q1.p_2
                val panelState = first as PanelState
                val onDismiss = third as Function0<*>
                val composer = p1 as e1.q_2
                FloatingPanel(modifier, panelState, onDismiss, composer, e1.b_2.t(1))
            }

            4 -> {
                val modifier = second as q1.p_2
                val date = first as LocalDate
                val content = third as Function3<*, *, *, *>
                val composer = p1 as e1.q_2
                DayCell(modifier, date, content, composer, e1.b_2.t(1))
            }

            // fadeState's value is read as a Number, so any other value throws ClassCastException;
            // p2 holds the flags that are tested first.
            5 -> {
                val fadeState = first as e1.c3_2
                val onNavigate = second as Function0<*>
                val onAction = third as Function1<*, *>
                val composer = p1 as e1.q_2
                val flags = p2 as Int
                // When K returns false for these flag bits, only N is called and no part of the
                // bar is built.
                if (composer.K(flags and 1, (flags and 3) != 2)) {
                    val modifier = g2.c.n(
                        androidx.compose.foundation.layout.a_2.j(q1.m.b, 32f, 0.0f, 2),
                        (fadeState.value as Number).toFloat()
                    )
                    val localColorScheme = b1.k_2.a
                    val containerColor = (composer.k(localColorScheme) as b1.j_2).n
                    val contentColor = (composer.k(localColorScheme) as b1.j_2).o
                    val colors = b1.i2_2.a(
                        containerColor,
                        (composer.k(localColorScheme) as b1.j_2).o,
                        contentColor,
                        composer
                    )
                    b1.e_2.b(
                        AssetNotificationEntry.SuccessNotification,
                        modifier,
                        m1.s_2.d(-783964462, NavigationIconContent(1, onNavigate), composer),
                        m1.s_2.d(-1318321399, ActionsContent(1, onAction), composer),
                        0.0f,
                        null,
                        colors,
                        composer,
                        3462
                    )
                } else {
                    composer.N()
                }
            }

            6 -> {
                val modifier = second as q1.p_2
                val editorState = first as EditorState
                val onChange = third as Function1<*, *>
                val composer = p1 as e1.q_2
                EditorStateSection(modifier, editorState, onChange, composer, e1.b_2.t(1))
            }

            7 -> {
                val modifier = second as q1.p_2
                val viewModel = first as WidgetEditorViewModel
                val onDone = third as Function0<*>
                val composer = p1 as e1.q_2
                EditorSection(modifier, viewModel, onDone, composer, e1.b_2.t(1))
            }

            // Kinds 8 and 9 store their values in opposite order: kind 8 keeps the callback in
            // first and the StickerItem in third, while kind 9 keeps the ItemState in first and
            // the callback in third.
            8 -> {
                val modifier = second as q1.p_2
                val onColorChanged = first as Function0<*>
                val stickerItem = third as StickerItem
                val composer = p1 as e1.q_2
                StickerPicker(modifier, onColorChanged, stickerItem, composer, e1.b_2.t(7))
            }

            9 -> {
                val modifier = second as q1.p_2
                val itemState = first as ItemState
                val onColorChanged = third as Function0<*>
                val composer = p1 as e1.q_2
                ItemStatePicker(modifier, itemState, onColorChanged, composer, e1.b_2.t(7))
            }

            else -> {
                // Any kind other than 0 to 9 lands here, so an unexpected kind draws the overview
                // screen rather than failing, provided the casts succeed.
                val viewModel = first as OverviewViewModel
                val onSelect = second as Function1<*, *>
                val request = third as Function0<*>
                val composer = p1 as e1.q_2
                OverviewScreen(viewModel, onSelect, request, composer, e1.b_2.t(1))
            }
        }
    }
}
