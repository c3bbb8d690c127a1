package style

/**
 * Parameters that configure the motion of text.
 */
class TextMotion internal constructor(
    /**
     * The linearity mode of the text: 2 for [Static], 1 for [Animated].
     */
    val linearity: Int,

    /**
     * Whether subpixel positioning is used.
     */
    val subpixel: Boolean
) {

    /**
     * Equality is structural, so a separately built instance with the same fields equals Static or
     * Animated.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMotion) return false

        if (linearity != other.linearity) return false
        return subpixel == other.subpixel
    }

    override fun hashCode(): Int {
        var result = linearity.hashCode()
        result = 31 * result + subpixel.hashCode()
        return result
    }

    /**
     * This uses equals, so any instance matching a constant's fields prints that name. Every other
     * combination prints Invalid.
     */
    override fun toString(): String = when (this) {
        Static -> "TextMotion.Static"
        Animated -> "TextMotion.Animated"
        else -> "Invalid"
    }

    companion object {
        /**
         * The text motion for static text, without subpixel positioning.
         */
        val Static = TextMotion(2, subpixel = false)

        /**
         * The text motion for animated text, with subpixel positioning.
         */
        val Animated = TextMotion(1, subpixel = true)
    }
}
