/*
 * Compose helpers: an error for unsupported image types, rounding of a Long that packs two Float
 * bit patterns, and a remembered size state. That state is the shared Empty for one scale value
 * and a new mutable state for any other.
 */
package compose.runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlin.math.roundToInt
import resolve.MutableSizeState
import sizing.SizeState

object ComposeUtils {

    val Unspecified: Long = m3.b_2.b(0, 0, 5)

    fun throwUnsupportedType(sizedTypeName: String): Nothing {
        throw IllegalArgumentException(
            "Unsupported type: $sizedTypeName. If you wish to display" +
                " this $sizedTypeName, use androidx.compose.foundation.Image."
        )
    }

    /** Rounds both packed float halves of [size] to ints and packs them again. */
    fun roundSize(size: Long): Long {
        // Example: the halves 1.6f and 2.4f both become 2. Each result is packed as an int, not as
        // float bits.
        val first = Float.fromBits((size shr 32).toInt()).roundToInt()
        val second = Float.fromBits((size and 0xffffffffL).toInt()).roundToInt()
        // The mask keeps a negative second value from filling the high half with sign bits.
        return (second.toLong() and 0xffffffffL) or (first.toLong() shl 32)
    }

    @Composable
    fun rememberSizeState(scale: m2.r_2): SizeState {
        val isFixed = scale == m2.q_2.c
        // Keyed on isFixed, so the state is only recreated when the scale moves between that value
        // and any other.
        return remember(isFixed) {
            if (isFixed) {
                SizeState.Empty
            } else {
                MutableSizeState().apply {
                    size = Unspecified
                    alignments = ArrayList()
                }
            }
        }
    }
}
