/*
 * Callback taking an optional Throwable that disposes its owner for any cause, null included.
 */
package app.animation3

class DisposeCallback(
    val owner: AnimatedValue,
    val variant: Int,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        owner.dispose()
    }
}
