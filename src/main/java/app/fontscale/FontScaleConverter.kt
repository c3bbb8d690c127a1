/*
 * Maps font sizes between sp and dp using two paired lookup arrays, handing the math to
 * SnapStrategy.interpolate in both directions, and compares, hashes and prints by array contents
 * rather than by identity.
 */
package app.fontscale

import ui.task.SnapStrategy
import java.util.Arrays

class FontScaleConverter(
    @JvmField val fromSpValues: FloatArray,
    @JvmField val toDpValues: FloatArray,
) : FontScaleMapping {

    init {
        // Each fromSpValues entry pairs with the toDpValues entry at the same index, so lengths
        // must match; empty arrays are rejected with IllegalArgumentException.
        require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }

    /**
     * Both conversions pass the same two arrays, only swapped in order between the two directions.
     */
    override fun convertSpToDp(sp: Float): Float =
        SnapStrategy.interpolate(sp, toDpValues, fromSpValues)

    override fun convertDpToSp(dp: Float): Float =
        SnapStrategy.interpolate(dp, fromSpValues, toDpValues)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontScaleConverter) return false
        return Arrays.equals(fromSpValues, other.fromSpValues) && Arrays.equals(toDpValues, other.toDpValues)
    }

    override fun hashCode(): Int =
        Arrays.hashCode(fromSpValues) * 31 + Arrays.hashCode(toDpValues)

    override fun toString(): String =
        "FontScaleConverter{fromSpValues=" + Arrays.toString(fromSpValues) +
            ", toDpValues=" + Arrays.toString(toDpValues) + "}"
}
