package app.data

import android.content.Context
import app.model.WidgetConfig
import app.model.WidgetUpdateResult
import app.priretor.widget.FlowTransform
import app.widget.config.ContentSource
import app.widget.config.WidgetConfigRepository
import jf.c1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext

/**
 * Widget 配置存储：把数据源的配置列表与选中 ID 缓存为 StateFlow，
 * 并在 IO 调度器上执行刷新与保存。
 */

class WidgetConfigStore(
    val context: Context,
    val widgetDataSource: ContentSource,
    appIoScope: CoroutineScope,
) {
    /**
     * 数据源中的 widget 配置，在 appIoScope 中缓存；尚未加载时为 null。
     */
    val widgets: StateFlow<List<WidgetConfig>?> =
        FlowTransform(
            (widgetDataSource as WidgetConfigRepository).getWidgetsFlow(),
            this,
            3
        ).stateIn(
            scope = appIoScope,
            started = c1_2.a(2),
            initialValue = null
        )

    /**
     * Null until the source first emits. The type also allows null after that, so readers must
     * handle it.
     */
    val settings: StateFlow<String?> =
        (widgetDataSource as WidgetConfigRepository).getSelectedWidgetIdFlow()
            .stateIn(
                scope = appIoScope,
                started = c1_2.a(2),
                initialValue = null
            )

    /** 在 IO 调度器上按 ID 刷新 widget */
    suspend fun refreshWidget(anchorWidgetId: String) {
        // The caller stays suspended until the update has finished on IO.
        withContext(Dispatchers.IO) {
            WidgetUpdateManager.updateIfExistsV2(context, anchorWidgetId)
        }
    }

    /** 在 IO 调度器上保存配置并将其设为选中项 */
    suspend fun updateConfig(cfg: WidgetConfig): Result<WidgetUpdateResult> {
        // The update reads widgets.value. It therefore fails until this cached list has loaded,
        // even if the data source already holds configs.
        val res = withContext(
            Dispatchers.IO,
            WidgetConfigV2UpdateLambda(this, cfg)
        )
        return res
    }
}
