/*
 * Writes the constructor values into the receiver through its setters, with endScale going to both
 * l and m, and then sets d from the receiver's own z.
 */
package app.rennetia

import kotlin.jvm.functions.Function1

class GraphicsLayerTransform(
    val startScale: Float,
    val startAlpha: Float,
    val endScale: Float,
    val shadowElevation: Float
) : Function1<x1.e0_2, Unit> {

    override operator fun invoke(graphicsLayerScope: x1.e0_2): Unit {
        val scope = graphicsLayerScope
        scope.j(startScale)
        scope.a(startAlpha)
        (endScale.let {
            scope.l(it)
            val endScale2 = scope
            endScale2.m(it)
            endScale2
        }).z(shadowElevation)
        scope.d(
            scope.z.b() * 8.0f
        )
        scope.f(false)
        // Bit 32768 of c is set only on the call that moves x to 2, so repeated calls leave c
        // unchanged.
        if (scope.x != 2) {
            scope.c = scope.c or 32768
            scope.x = 2
        }

    }
}
