/*
 * Supplies a GTS item whose only content is a fixed text, built with the builder passed in.
 */
package app.settings3

import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemBuilder
import com.samsung.android.gtscell.data.GtsSupplier
import com.samsung.android.almenex.R
import app.receiver.AppCompatBaseActivity

class TextItemSupplier(val text: String, variant: Int) : GtsSupplier<GtsItemBuilder, GtsItem> {
    /**
     * The activity form reads the text from a string resource and passes variant 0.
     */
    constructor(activity: AppCompatBaseActivity) : this(
        text = activity.resources.getString(R.string.pref_key_fill_udc_cutout),
        variant = 0
    )

    override fun get(builder: GtsItemBuilder): GtsItem {
        return builder.setText(text).build()
    }
}
