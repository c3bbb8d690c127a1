package rennetia

import app.model.WidgetConfig
import app.widget.config.WidgetConfigRepository
import com.samsung.android.almenex.R
import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.samsung.android.gtscell.data.GtsSupplier

/**
 * How GTS shows a cover widget: its place in the list, with the widget's first text line.
 */
class WidgetExpressionSupplier(val position: Int, val repository: WidgetConfigRepository, val config: WidgetConfig) :
    GtsSupplier<GtsExpressionBuilder, Any> {

    override fun get(builder: GtsExpressionBuilder): Any =
        builder.setTitle(repository.context.getString(R.string.str_rennetia_widget_gts_title, position))
            .setSubTitle(config.firstLine)
            .build()
}
