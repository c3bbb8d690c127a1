/*
 * Invokes z1.d_2.i on the given receiver with color, the result of T(9), a zero long and a z1.g_2
 * built from T(widthDp). Only the first z1.g_2 argument depends on variant, and every other
 * argument is the same in both branches.
 */
package app.rennetia

import kotlin.jvm.functions.Function1

class CanvasCircleDrawer(
    val color: Long,
    val widthDp: Float,
    val variant: Int
) : Function1<z1.d_2, Unit> {

    override operator fun invoke(drawScope2: z1.d_2): Unit {
        // Variant 0 doubles T(widthDp), and any other value scales it by 1.5: if T(widthDp)
        // returns 4, the style gets 8 in variant 0 and 6 otherwise.
        when (variant) {
            0 -> {
                val drawScope = drawScope2
                val radiusExceptStroke = drawScope.T(9)
                val thickness = drawScope.T(widthDp)
                val style = z1.g_2(
                    thickness * 2,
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

            else -> {
                val drawScope = drawScope2
                val radiusExceptStroke = drawScope.T(9)
                val thickness = drawScope.T(widthDp)
                val style = z1.g_2(
                    thickness * 1.5f,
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
    }
}
