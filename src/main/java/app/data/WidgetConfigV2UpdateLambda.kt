package app.data

import app.model.WidgetConfig
import app.model.WidgetUpdateResult
import app.widget.config.WidgetConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * 将单个配置插入列表开头或替换同 ID 的配置，保存列表后再将其设为选中项。
 */
internal class WidgetConfigV2UpdateLambda(
    private val owner: WidgetConfigStore,
    private val widget: WidgetConfig,
) : suspend (CoroutineScope) -> Result<WidgetUpdateResult> {

    override suspend fun invoke(scope: CoroutineScope): Result<WidgetUpdateResult> {
        val ds = owner.widgetDataSource as WidgetConfigRepository
        
        // 配置尚未加载时直接返回失败
        // Once loaded, the list is read afresh from the source, so an update saved just before is
        // not lost to a cached list that has not caught up.
        val currentList = owner.widgets.value?.let { ds.widgetsFlow.first() }
        if (currentList == null) {
            return Result.failure<WidgetUpdateResult>(Exception("V2 configs not initialized"))
        }
        
        // A new id is put at the front, so the newest config comes first. An existing id is
        // replaced in place, which keeps the list order and length.
        val isNewConfig = currentList.none { it.id == widget.id }
        val newList = if (isNewConfig) listOf(widget) + currentList else currentList.map { 
            if (it.id == widget.id) widget else it
        }
        
        // The selected id is saved even if saving the list failed. Either failure returns the same
        // generic error, so callers cannot tell which write failed.
        val saveRes = ds.saveWidgets(newList)
        val selectRes = ds.saveSelectedWidgetId(widget.id)
        
        return if (saveRes.isSuccess && selectRes.isSuccess) {
            val v2Result = if (isNewConfig) WidgetUpdateResult.NEW else WidgetUpdateResult.MODIFIED
            Result.success<WidgetUpdateResult>(v2Result)
        } else {
            Result.failure<WidgetUpdateResult>(Exception("Failed to update widget config V2"))
        }
    }
}
