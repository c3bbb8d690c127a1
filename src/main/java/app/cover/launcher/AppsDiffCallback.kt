/*
 * Compares list entries by equals in both overrides, b and d, casting both items to AppItem when
 * kind is 0 and to ObjectPair for any other kind; items of the other type throw
 * ClassCastException.
 */
package app.cover.launcher

import app.util3.AppItem
import app.util3.ObjectPair

class AppsDiffCallback(private val kind: Int) : y6.b_2<Any>() {
    override fun b(oldItem: Any, newItem: Any): Boolean = when (kind) {
        0 -> (oldItem as AppItem) == (newItem as AppItem)
        else -> (oldItem as ObjectPair) == (newItem as ObjectPair)
    }

    override fun d(oldItem: Any, newItem: Any): Boolean = when (kind) {
        0 -> (oldItem as AppItem) == (newItem as AppItem)
        else -> (oldItem as ObjectPair) == (newItem as ObjectPair)
    }
}
