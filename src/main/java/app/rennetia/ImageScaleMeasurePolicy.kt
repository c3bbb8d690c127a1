package app.rennetia

import kotlin.math.roundToInt

class ImageScaleMeasurePolicy(
    private val density: m3.c,
    private val scale: Float,
    private val baseSize: Float,
    private val maxSize: Float
) : m2.u0_2 {
    // Measures the child at its scaled base size and fills the incoming constraints,
    // passing the factor that fits the child into them to the placement block.
    override fun f(receiver: m2.w0_2, measurables: List<m2.t0_2>, constraints: Long): m2.v0_2 {
        val baseSize = baseSize
        val density = density
        val maxWidth = density.d0(baseSize)
        val scale = scale
        // coerceAtLeast(1) keeps width and height at 1 or more, so the divisions below never
        // divide by zero.
        val width = (maxWidth * scale).roundToInt().coerceAtLeast(1)
        val height = (density.d0(maxSize) * scale).roundToInt().coerceAtLeast(1)
        // The smaller ratio fits the child into both constraint values. For example, 200 by 100
        // constraints with a 100 by 100 child give min(2, 1) = 1.
        val measureScale = Math.min(
            m3.a_2.h(constraints).toFloat() / width,
            m3.a_2.g(constraints).toFloat() / height
        )
        // first() throws NoSuchElementException when no measurable is passed.
        val measurable = measurables.first()
        if (!((width >= 0) and (height >= 0))) {
            m3.i_2.a("width and height must be >= 0")
        }
        val placeable = measurable.x(m3.b_2.h(width, width, height, height))
        return m2.w0_2.v(
            receiver,
            m3.a_2.h(constraints),
            m3.a_2.g(constraints),
            ScaledPlaceableLambda(placeable, measureScale, 0)
        )
    }
}
