/*
 * WRAP casts its argument to a map and boxes it in a MapBox; IDENTITY returns the argument
 * unchanged.
 */
package app.state.registry

class MapWrapper private constructor(private val mode: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> MapBox(p1 as Map<Any?, Any?>)
        else -> p1
    }

    companion object {
        val WRAP = MapWrapper(0)
        val IDENTITY = MapWrapper(1)
    }
}
