/*
 * Reads and writes one app field chosen by type: 0 reads isSystemApp and writes a Boolean through
 * isHidden, and any other type reads and writes icon.
 */
package app.viewdata

import android.graphics.drawable.Drawable
import androidx.picker.features.observable.f_2
import kotlin.reflect.KProperty

class AppInfoObservableProperty(appInfoData: AppDataItem, val type: Int) :
    f_2<AppDataItem>(appInfoData) {

    override fun b(prop: KProperty<*>): Any? {
        return when (type) {
            0 -> c.isSystemApp
            else -> c.icon
        }
    }

    override fun a(value: Any?, prop: KProperty<*>) {
        when (type) {
            0 -> {
                // Values are cast unchecked, so a value of the wrong type throws
                // ClassCastException.
                val value = value as Boolean
                c.isHidden(value)
            }

            else -> {
                val value = value as Drawable
                c.icon = value
            }
        }
    }
}
