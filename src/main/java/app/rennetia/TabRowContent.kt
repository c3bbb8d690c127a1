/*
 * Builds one tab's content inside a box whose alpha animates toward 1 when the tab equals the
 * selected tab and toward 0 otherwise. After each animation it calls the DispatchingAction built
 * for the tab. The dismiss action, the alpha holder, the effect and the semantics block live in
 * composer slots and are rebuilt only when their keyed inputs change. The effect is keyed on
 * isSelected, so each change of selection runs AnimateExpandJob again.
 */
package app.rennetia

import app.widget.config.DispatchingAction

/**
 * Wraps the content of [tab] in a box whose alpha animates in when [tab] is the
 * selected one and out when it is not.
 */
class TabRowContent(
    val tab: b1.y1_2,
    val selectedTab: b1.y1_2,
    val children: List<*>,
    val indicatorState: ResultHolder
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val content = p1 as Function2<Any?, Any?, Any?>
        val composer = p2 as e1.q_2
        var mask = p3 as Int
        // When the caller left bits 6 unset, bit 4 or bit 2 records whether content differs from
        // the previous call.
        if (mask and 6 == 0)
            mask = mask or if (composer.i(content)) 4 else 2
        if (!composer.K(mask and 1, mask and 19 != 18)) {
            composer.N(); return
        }

        val isSelected = tab == selectedTab
        // Delay the animation while more than one item is present.
        val delay = if (isSelected) {
            // The selected tab with two non-null children waits 500 before fading in; with exactly
            // one it starts at once, and with none it also waits.
            if (children.filterNotNull().size != 1) 500 else 0
        } else {
            0
        }
        val fadeIn = f0.z1_2(500, delay, Animations.fadeInEasing)
        val fadeOut = f0.z1_2(500, delay, Animations.fadeOutEasing)

        val empty = e1.l_2.a
        val dismissChanged = composer.g(tab) or composer.i(indicatorState)
        var dismissSlot = composer.H()
        if (dismissChanged || dismissSlot === empty) {
            dismissSlot = DispatchingAction(3, tab, indicatorState)
            composer.e0(dismissSlot)
        }
        val onDismiss = dismissSlot as Function0<Any?>

        var alphaSlot = composer.H()
        if (alphaSlot === empty) {
            // The alpha starts at the end opposite its target, 0 for a selected tab and 1
            // otherwise, so the first run of the effect animates it.
            alphaSlot = f0.f_2.a(if (!isSelected) 1f else 0f)
            composer.e0(alphaSlot)
        }
        val alpha = alphaSlot as f0.e_2

        val effectChanged = composer.i(alpha) or composer.h(isSelected) or composer.i(fadeIn) or composer.i(fadeOut) or composer.g(onDismiss)
        var effect = composer.H()
        if (effectChanged || effect === empty) {
            val expand: suspend ff.e0_2.() -> Unit = {
                AnimateExpandJob(alpha, isSelected, fadeIn, fadeOut, onDismiss)
            }
            effect = expand
            composer.e0(effect)
        }
        e1.m0_2.c(composer, isSelected, effect as Function2<Any?, Any?, Any?>)

        val alphaValue = (alpha.c.j.value as Number).toFloat()
        // The current value of the animated alpha is the alpha argument of the layer applied to
        // q1.m.b.
        val layered = androidx.compose.ui.graphics.a_2.b(q1.m.b, 0f, 0f, alphaValue, 0f, 0f, null, false, 131067)
        val tabChanged = composer.g(tab)
        var semanticsSlot = composer.H()
        if (tabChanged || semanticsSlot === empty) {
            semanticsSlot = ItemSemantics(tab, 1)
            composer.e0(semanticsSlot)
        }
        val content1 = w2.n_2.a(layered, false, semanticsSlot as Function1<Any?, Any?>)

        // Emit the box node and apply its measure policy, locals, key hash and modifier.
        val boxAlign = m0.n_2.d(q1.c.a, false)
        val copied = composer.P
        val locals = composer.m()
        val final = q1.a_2.c(composer, content1)
        val initial = o2.j_2.b
        composer.X()
        // O chooses between l with the initial node factory and h0.
        if (composer.O) composer.l(initial) else composer.h0()

        e1.b_2.o(composer, boxAlign, o2.j_2.e)
        e1.b_2.o(composer, locals, o2.j_2.d)
        val setHash = o2.j_2.f
        // The hash is written only when O is set or the slot no longer matches composer.P.
        if (composer.O || composer.H() != copied)
            androidx.core.widget.d0_2.y(copied, composer, copied, setHash)
        e1.b_2.o(composer, final, o2.j_2.c)

        // Only bits 14 of the mask go to the content, and p(true) then closes the box opened by X.
        content.invoke(composer, mask and 14)
        composer.p(true)
    }
}
