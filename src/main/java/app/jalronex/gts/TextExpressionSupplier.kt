package app.jalronex.gts

import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.samsung.android.gtscell.data.GtsSupplier

/**
 * How GTS shows a text item: a title and a sub-title (the expression role of ItemHelper).
 */
class TextExpressionSupplier(val title: String?, val subTitle: String?) : GtsSupplier<GtsExpressionBuilder, Any> {

    override fun get(builder: GtsExpressionBuilder): Any {
        return builder.setTitle(title).setSubTitle(subTitle).build()
    }
}
