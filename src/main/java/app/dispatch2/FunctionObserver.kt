package app.dispatch2

import androidx.lifecycle.Observer
import androidx.lifecycle.a1_2

import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    val kind: Int,
    val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    /**
     * Wraps the function as kind 4.
     */
    constructor(function: a1_2) : this(4, function)

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        // Matches any Observer FunctionAdapter wrapping an equal function, whatever its kind.
        // hashCode follows the same function.
        return if (other is Observer<*> && other is FunctionAdapter) function == other.functionDelegate else false
    }

    override val functionDelegate: Function<*>
        get() = function

    override fun hashCode(): Int = function.hashCode()
}
