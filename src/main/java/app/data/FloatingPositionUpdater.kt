/*
 * Applies a float position in one of three ways picked by mode. Mode 0 sets brightness in the
 * stored external display state. Mode 1 saves brightness actions for indices 0 and 1. Any other
 * mode uses the position as a vertical scroll offset on source and returns the consumed amount.
 */
package app.data

import app.widget.config.BrightnessActions

class FloatingPositionUpdater(val mode : Int, val source : Any, val position : Float) {
    private suspend fun WidgetRepository.updateBrightness() {
        dataSource.updateExtDisplayState { s -> s.copy(brightness = position )}
    }
    private suspend fun WidgetRepository.updateBrightnessBundle() {
        dataSource.saveExtDisplayState(
            BrightnessActions(position, 0),
            BrightnessActions(position, 1)
        )
    }
    private suspend fun v2.c.scrollByPosition(): Float {
        val node = a
        val scrollBy = checkNotNull(w2.l_2.c(node.d, w2.i_2.e))
        node.d.e(w2.t_2.u)
        // offset with x = 0 and y = position, stored as the bit patterns of both floats
        val offset = w1.d_2((0f.toRawBits().toLong() shl 32) or (position.toRawBits().toLong() and 0xffffffffL))
        val scrolled = scrollBy(offset)
        // the low 32 bits hold the consumed y value
        return Float.fromBits((scrolled.a and 0xffffffffL).toInt())
    }

    /**
     * source must match the type that the mode expects, or the cast throws ClassCastException.
     */
    suspend operator fun invoke(): Any =
        when (mode) {
            0 -> (source as WidgetRepository).updateBrightness()
            1 -> (source as WidgetRepository).updateBrightnessBundle()
            else -> (source as v2.c).scrollByPosition()
        }
}
