/*
 * NEW_MAP returns a fresh MapBox around a new empty map on each call; NULL_VALUE returns null.
 */
package app.state.registry

class MapFactory private constructor(private val mode: Int) : () -> Any? {

    override fun invoke(): Any? = when (mode) {
        0 -> MapBox(mutableMapOf<Any?, Any?>())
        else -> null
    }

    companion object {
        val NEW_MAP = MapFactory(0)
        val NULL_VALUE = MapFactory(1)
    }
}
