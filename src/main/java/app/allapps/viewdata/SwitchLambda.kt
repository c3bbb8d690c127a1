/*
 * A Boolean function that ignores its argument and reports whether the held item differs from the
 * shared reference's item.
 */
package app.allapps.viewdata

import androidx.picker.loader.select.SelectableItem
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

class SwitchLambda(private val selectableItem: SelectableItem?, private val cachedItem: Ref.ObjectRef<SelectableItem?>) : Function1<Boolean, Boolean> {

    override fun invoke(it: Boolean): Boolean {
        // Reads element on every call, so later writes to the reference change the result.
        return selectableItem != cachedItem.element
    }
}
