/*
 * A no-argument function that always returns null, shared through NULL_INSTANCE.
 */
package app.util2

class NullResultFunction : Function0<Any?> {
    override fun invoke(): Any? = null

    companion object {
        @JvmField
        val NULL_INSTANCE = NullResultFunction()
    }
}
