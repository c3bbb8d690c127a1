/*
 * Holds a set of corner shapes. Five come from the constructor and three are read from
 * GalleryContext when an instance is built. Equality and hashing cover all eight, so two instances
 * match only if the GalleryContext values are also equal.
 */
package app.compose.surface

import shape.CornerShape

class Shapes(
    val extraSmall: CornerShape,
    val small: CornerShape,
    val medium: CornerShape,
    val large: CornerShape,
    val extraLarge: CornerShape,
) {
    /**
     * These three are not constructor parameters, so callers cannot set them. Each instance takes
     * whatever GalleryContext holds at the time it is created.
     */
    val largeIncreased: CornerShape = GalleryContext.largeIncreased
    val extralargeIncreased: CornerShape = GalleryContext.extraLargeIncreased
    val extraExtraLarge: CornerShape = GalleryContext.extraExtraLarge

    /**
     * Compares the fields one by one and stops at the first mismatch. The same eight fields are
     * used by hashCode, which keeps the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Shapes) return false
        if (extraSmall != other.extraSmall) return false
        if (small != other.small) return false
        if (medium != other.medium) return false
        if (large != other.large) return false
        if (extraLarge != other.extraLarge) return false
        if (largeIncreased != other.largeIncreased) return false
        if (extralargeIncreased != other.extralargeIncreased) return false
        if (extraExtraLarge != other.extraExtraLarge) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds each field in with the usual 31 multiplier, in the same order that equals checks
        // them.
        var result = extraSmall.hashCode()
        result = 31 * result + small.hashCode()
        result = 31 * result + medium.hashCode()
        result = 31 * result + large.hashCode()
        result = 31 * result + extraLarge.hashCode()
        result = 31 * result + largeIncreased.hashCode()
        result = 31 * result + extralargeIncreased.hashCode()
        result = 31 * result + extraExtraLarge.hashCode()
        return result
    }

    override fun toString(): String =
        "Shapes(extraSmall=$extraSmall, small=$small, medium=$medium, large=$large, largeIncreased=$largeIncreased" +
            ", extraLarge=$extraLarge, extralargeIncreased=$extralargeIncreased, extraExtraLarge=$extraExtraLarge)"
}
