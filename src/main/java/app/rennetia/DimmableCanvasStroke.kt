/*
 * Makes the same z1.d_2.i call as CanvasCircleDrawer, but the style takes T(strokeWidth) unscaled
 * and the color comes from x1.o_2.b.
 */
package app.rennetia

import kotlin.jvm.functions.Function1

class DimmableCanvasStroke(val strokeWidth: Float, val dimmed: Boolean) : Function1<z1.d_2, Unit> {

    override operator fun invoke(drawScope2: z1.d_2): Unit {
        val drawScope = drawScope2
        val radiusExceptStroke = drawScope.T(9)
        val strokeThickness = drawScope.T(strokeWidth)
        // A dimmed instance passes 0.9 instead of 1.0 to x1.o_2.b, together with x1.o_2.c.
        val color = x1.o_2.b(if (dimmed) 0.9f else 1.0f, x1.o_2.c)
        val style = z1.g_2(
            strokeThickness,
            0f,
            0,
            0,
            30
        )
        z1.d_2.i(
            drawScope,
            color,
            radiusExceptStroke,
            0L,
            style,
            108
        )

    }
}
