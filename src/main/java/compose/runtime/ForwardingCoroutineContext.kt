/*
 * A coroutine context that passes reads, equality and hashing to a wrapped delegate. Adding or
 * removing elements builds a new delegate and wraps it in WrappedCoroutineContext. Before that,
 * the element under y_2.c_2 is compared; if the old one is a TrackedDispatcher and it changed, it
 * is disabled.
 */
package compose.runtime

import app.common.coroutine.y_2
import kotlin.coroutines.CoroutineContext

abstract class ForwardingCoroutineContext(val delegate: CoroutineContext) : CoroutineContext {
    /**
     * Compares the delegate with other itself, not with other's delegate.
     */
    final override fun equals(other: Any?): Boolean = delegate == other

    final override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        delegate.fold(initial, operation)

    final override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        delegate[key]

    final override fun hashCode(): Int = delegate.hashCode()

    final override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        val newDelegate = delegate.minusKey(key)
        handleDropped(newDelegate)
        return WrappedCoroutineContext(newDelegate)
    }

    final override fun plus(context: CoroutineContext): CoroutineContext {
        val newDelegate = delegate + context
        handleDropped(newDelegate)
        return WrappedCoroutineContext(newDelegate)
    }

    final override fun toString(): String = "ForwardingCoroutineContext(delegate=$delegate)"

    /** Disables the previous dispatcher when the new context no longer carries it. */
    private fun handleDropped(newDelegate: CoroutineContext) {
        val previousElement = get(y_2.c_2)
        val newElement = newDelegate[y_2.c_2]
        // Example: adding a different element under that key disables the old TrackedDispatcher,
        // while removing an unrelated key leaves it enabled.
        if (previousElement is TrackedDispatcher && previousElement != newElement) {
            previousElement.enabled = false
        }
    }
}
