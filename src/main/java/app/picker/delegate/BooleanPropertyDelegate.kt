/*
 * Bridges a Boolean property to the selected flag of c cast to AppDataItem: a writes the flag, b
 * reads it.
 */
package app.picker.delegate

import androidx.picker.features.observable.f_2
import app.model.AppDataItem
import kotlin.reflect.KProperty

class BooleanPropertyDelegate(delegate: AppDataItem) : f_2<Boolean>(delegate) {
    override fun a(value: Boolean, prop: KProperty<*>) {
        (c as AppDataItem).selected = value
    }

    override fun b(prop: KProperty<*>): Boolean = (c as AppDataItem).selected
}
