/*
 * Composes the message of text in the given color inside a box aligned by q1.c.e. The box is
 * padded using 20 and 10.5 and then 17, applied to q1.m.b. The text style is built from
 * vd.b_2.r(16).
 */
package app.rennetia

/**
 * Shows the message of [text] in [color], centered in a padded box.
 */
class TextLabel(val text: b1.y1_2,
                val color: Long) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as e1.q_2
        val changed = (p2 as Int)
        // When K returns false, N is called and nothing is emitted.
        if ((composer.K(changed and 1, changed and 3 != 2))) {
            val padding = androidx.compose.foundation.layout.c.i(
                androidx.compose.foundation.layout.a_2.i(q1.m.b, 20f, 10.5f),
                0f, 17f, 0f, 0f, 13
            )
            val boxAlign = m0.n_2.d(q1.c.e, false)
            val copied = composer.P
            val locals = composer.m()
            val final = q1.a_2.c(composer, padding)
            val initial = o2.j_2.b
            composer.X()
            // The node comes from l with o2.j_2.b when O is set, otherwise h0 is called. The
            // policy, locals, hash and modifier are then applied before the text, and p(true)
            // closes the box.
            if (composer.O) composer.l(initial) else composer.h0()
            e1.b_2.o(composer, boxAlign, o2.j_2.e)
            e1.b_2.o(composer, locals, o2.j_2.d)
            val setHash = o2.j_2.f
            if (composer.O || composer.H() != copied)
                androidx.core.widget.d0_2.y(copied, composer, copied, setHash)
            e1.b_2.o(composer, final, o2.j_2.c)
            // text.a.a is the string passed to b1.g2_2.b along with color and the style.
            val local = text.a.a
            val textStyle = z2.n0_2(0L, vd.b_2.r(16), null, null, 0L, 0, 0L, 16777213)
            b1.g2_2.b(
                local, null, color, 0L, 0L, null, 0L, 0, false, 0, 0,
                textStyle, composer, 0, 12582912, 131066
            )
            composer.p(true)
        } else {
            composer.N()
        }
    }
}
