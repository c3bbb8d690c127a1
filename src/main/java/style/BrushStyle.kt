/*
 * Describes a style painted with a shader brush and an alpha rather than a solid color;
 * packedColor returns the unspecified color so that the brush and alpha are used in its place.
 */
package style

import app.matrix.Brush
import app.matrix.Color
import app.matrix.ShaderHolder

internal class BrushStyle(
    val brush: ShaderHolder,
    val alpha: Float
) : BrushProvider {

    override fun packedColor(): ULong {
        return Color.Unspecified.value
    }

    override fun brush(): Brush? {
        return brush
    }

    override fun alpha(): Float {
        return alpha
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false
        if (brush != other.brush) return false
        // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which matches the
        // alpha.hashCode used in hashCode.
        if (alpha.compareTo(other.alpha) != 0) return false
        return true
    }

    override fun hashCode(): Int {
        var result = brush.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrushStyle(value=$brush, alpha=$alpha)"
    }
}
