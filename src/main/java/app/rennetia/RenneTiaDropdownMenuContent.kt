package app.rennetia

import androidx.compose.foundation.layout.a_2
import app.ui.ClickAction
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function3

/**
 * Each entry in items becomes one dropdown row. selectedState is shared by every row's click
 * action.
 */
class RenneTiaDropdownMenuContent(val items: List<OverflowMenuAction>, val selectedState: e1.d1_2) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        val composer2 = p1 as e1.q_2
        val n2 = p2 as Int
        if (composer2.K(n2 and 1, (n2 and 17) != 16)) {

            // A list with one item gets the edge padding both above and below, since its index is
            // both 0 and lastIndex.
            items.forEachIndexed { index, item ->
                // the first and last items get extra padding at the outer edge
                val modifier = a_2.k(
                    androidx.compose.foundation.layout.c.d(
                        a_2.k(
                            q1.m.b,
                            0.0f, if (index == 0) ColorDefaults.edgePadding else 0.0f, 0.0f, if (index == items.lastIndex) ColorDefaults.edgePadding else 0.0f,
                            5
                        ), ColorDefaults.itemHeight
                    ),
                    ColorDefaults.itemStartPadding, 0.0f,
                    ColorDefaults.itemEndPadding, 0.0f,
                    10
                )
                Animations.DropdownItem(
                    modifier,
                    item.label, composer2.g(item).let {
                        // H() is read for every item even when g(item) is true, so each row always
                        // uses one stored slot.
                        val remembered = composer2.H()
                        // A new ClickAction is made when g(item) reports a change or nothing is
                        // stored yet. Otherwise the stored action is reused.
                        if (it || remembered === e1.l_2.a) {
                            val created = ClickAction(4, item, selectedState)
                            composer2.e0(created)
                            created
                        } else {
                            remembered
                        }
                    } as Function0<Unit>,
                    composer2, 0
                )
            }
        } else {
            composer2.N()
        }
        return Unit
    }
}
