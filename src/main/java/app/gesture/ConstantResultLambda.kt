/*
 * Returns a fixed value, Unit for kind 0 and true for any other kind; the companion holds one
 * shared instance of each.
 */
package app.gesture

class ConstantResultLambda(val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> Unit
        else -> true
    }

    companion object {
        val unitLambda = ConstantResultLambda(0)
        val trueLambda = ConstantResultLambda(1)
    }
}
