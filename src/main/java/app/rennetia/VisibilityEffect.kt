/*
 * Sets a Dp output from mode, expansion and a latched active flag: expanding in mode 0 latches the
 * flag and gives 8 dp, while 4 dp is set only when unlatched and collapsed.
 */
package app.rennetia

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

suspend fun VisibilityEffect(
    mode: Int,
    expanded: Boolean,
    isActive: MutableState<Boolean>,

    output: MutableState<Dp>
) {
    when (mode) {
        0 -> {
            if (expanded) {
                isActive.value = true
                output.value = Dp(8f)
            } else if (!isActive.value) {
                output.value = Dp(4f)
            }
        }
        else -> {
            if (!isActive.value && !expanded) {
                output.value = Dp(4f)
            }
        }
    }
}
