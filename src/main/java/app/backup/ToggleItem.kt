package app.backup

import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemBuilder
import com.samsung.android.gtscell.data.GtsSupplier

/**
 * The stored value of an integer setting, as the text GTS keeps and gives back to setGtsItem.
 */
class ToggleItem(val value: Int) : GtsSupplier<GtsItemBuilder, GtsItem> {

    override fun get(builder: GtsItemBuilder): GtsItem = builder.setText(value.toString()).build()
}
