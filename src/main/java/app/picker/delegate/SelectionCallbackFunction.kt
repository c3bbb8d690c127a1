/*
 * Adapts a one-argument callback to a two-argument function chosen by kind: kinds 0 and 1 pass the
 * callback with two Booleans to SelectableItem.e or f, while any other kind wraps a String key and
 * ItemTransform into ItemTransformChanged.
 */
package app.picker.delegate

import androidx.picker.loader.select.SelectableItem
import app.model.ItemTransform
import app.cache.pagestate.ItemTransformChanged

class SelectionCallbackFunction(
    private val kind: Int,
    private val callback: Function1<Any?, Unit>
) : Function2<Any?, Any?, Any?> {

    /**
     * Arguments of the wrong type throw ClassCastException at the cast.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> SelectableItem.e(callback, p1 as Boolean, p2 as Boolean)
        1 -> SelectableItem.f(callback, p1 as Boolean, p2 as Boolean)
        else -> {
            val key = p1 as String
            val transform = p2 as ItemTransform
            callback(ItemTransformChanged(key, transform))
        }
    }
}
