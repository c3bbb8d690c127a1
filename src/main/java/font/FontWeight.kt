/*
 * Wraps a font weight number and orders, compares and hashes instances by that number alone, so
 * two instances with the same weight are interchangeable.
 */
package font

import diagnostics.AppLogger

class FontWeight(val weight: Int) : Comparable<FontWeight> {

    /**
     * Reports weights outside 1..1000 through AppLogger.invalidArgument. Whether construction
     * stops there depends on that call.
     */
    init {
        if (weight !in 1..1000) {
            AppLogger.invalidArgument("Font weight can be in range [1, 1000]. Current value: $weight")
        }
    }

    fun compareWeight(other: FontWeight): Int = weight.compareTo(other.weight)

    override fun compareTo(other: FontWeight): Int = compareWeight(other)

    override fun equals(other: Any?): Boolean = other is FontWeight && weight == other.weight

    override fun hashCode(): Int = weight

    override fun toString(): String = "FontWeight(weight=$weight)"

    companion object {

        val Normal: FontWeight = FontWeight(400)
        val Medium: FontWeight = FontWeight(500)
        val SemiBold: FontWeight = FontWeight(600)
        val Bold: FontWeight = FontWeight(700)
        val Black: FontWeight = FontWeight(900)
        val Light: FontWeight = FontWeight(300)

        /**
         * These aliases return the same instances as the constants above, so Regular equals Normal
         * and Heavy equals Bold.
         */
        val Regular: FontWeight
            get() = Normal

        val Standard: FontWeight
            get() = Medium

        val DemiBold: FontWeight
            get() = SemiBold

        val Heavy: FontWeight
            get() = Bold

        /**
         * Lists nine weights in ascending order from 100 to 900. It must stay declared after the
         * named constants, because companion properties initialize in order and the alias getters
         * would otherwise read them before they are set.
         */
        val allWeights: List<FontWeight> = listOf(
            FontWeight(100),
            FontWeight(200),
            Light,
            Regular,
            Standard,
            DemiBold,
            Bold,
            FontWeight(800),
            Black
        )
    }

}
