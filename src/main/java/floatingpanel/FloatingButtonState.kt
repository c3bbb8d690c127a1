/*
 * Holds the button's position ratio and side, defaulting to 0.7 and left.
 */
package floatingpanel

data class FloatingButtonState(
    val positionRatio: Float = 0.7f,
    val side: ButtonSide = ButtonSide.LEFT
)
