package app.backup

import com.samsung.android.gtscell.data.GtsExpression
import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.samsung.android.gtscell.data.GtsSupplier

/**
 * How GTS shows an on/off setting: its title, the summary of the chosen mode, and whether it is on.
 */
class SwitchItem(val title: String, val summary: String?, val checked: Boolean) :
    GtsSupplier<GtsExpressionBuilder, GtsExpression> {

    override fun get(builder: GtsExpressionBuilder): GtsExpression =
        builder.setTitle(title).setSubTitle(summary).setChecked(checked).build()
}
