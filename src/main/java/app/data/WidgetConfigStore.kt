package app.data

import android.content.Context
import android.net.Uri
import app.model.WidgetConfig
import app.model.WidgetUpdateResult
import app.widget.config.WidgetConfigRepository
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext

/**
 * Widget 配置存储：把数据源的配置列表与选中 ID 缓存为 StateFlow，
 * 并在 IO 调度器上执行刷新与保存。
 */

class WidgetConfigStore(
    val context: Context,
    val widgetDataSource: WidgetConfigRepository,
    appIoScope: CoroutineScope,
) {
    /**
     * 数据源中的 widget 配置，在 appIoScope 中缓存；尚未加载时为 null。
     */
    val widgets: StateFlow<List<WidgetConfig>?> =
        widgetDataSource.widgetsFlow.stateIn(
            scope = appIoScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = null
        )

    /**
     * Null until the source first emits. The type also allows null after that, so readers must
     * handle it.
     */
    val settings: StateFlow<String?> =
        widgetDataSource.selectedIdFlow
            .stateIn(
                scope = appIoScope,
                started = SharingStarted.WhileSubscribed(),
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

    /**
     * Writes the widget's thumbnail (PNG bytes) into the widgets' resource folder and returns the
     * file's name, or null when it could not be written. Each save gets a new name, so nothing
     * that cached the old thumbnail by name shows a stale one.
     */
    suspend fun saveThumbnail(widgetId: String, bytes: ByteArray): String? = withContext(Dispatchers.IO) {
        runCatching {
            val dir = requireNotNull(widgetDataSource.getResourceDir())
            val file = File(dir, "thumbnail_${widgetId}_${System.currentTimeMillis()}.png")
            file.writeBytes(bytes)
            file.name
        }.getOrNull()
    }

    /**
     * Copies the picked image into the widgets' resource folder and returns the copy's name (the
     * content provider serves it by that name), or null when the copy failed.
     */
    suspend fun saveBackgroundImage(uri: Uri): String? = withContext(Dispatchers.IO) {
        widgetDataSource.saveBackgroundImage(uri, "origin_${UUID.randomUUID()}")?.let { File(it).name }
    }
}
