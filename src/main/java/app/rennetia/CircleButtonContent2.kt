/*
 * Draws a box sized from diameter with a width-2 border whose colour is read from the composer on
 * each call, then fills it with backgroundColor; the border and the step after it share one shape.
 */
package app.rennetia

import androidx.compose.foundation.BorderModifierNodeElement

class CircleButtonContent2(private val diameter: m0.q0_2, private val backgroundColor: Long) :
    Function3<m0.w_2, e1.q_2, Int, Unit> {
    override fun invoke(boxScope: m0.w_2, composer: e1.q_2, i: Int) {
        // When K returns false, only N is called and nothing is laid out.
        if (composer.K(i and 1, (i and 17) != 16)) {
            // Bordered, circle-clipped box filled with the background colour
            val modifier = androidx.compose.foundation.layout.a_2.g(q1.m.b, diameter)
                .f(androidx.compose.foundation.layout.c.b)
            val borderColor = (composer.k(b1.k_2.a) as b1.j_2).E
            val shape = s0.g_2.a
            val brush = x1.j0(borderColor)
            val clipped = id.a_2.m(modifier.f(BorderModifierNodeElement(2f, brush, shape)), shape)
            val rectShape = x1.d0_2.a
            m0.n_2.a(androidx.compose.foundation.a_2.a(clipped, backgroundColor, rectShape), composer, 0)
        } else {
            composer.N()
        }
    }
}
