package app.data

import android.content.Context
import app.widget.config.RenneTiaViewerDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

/**
 * Widget 配置仓库，将数据源提供的 Flow 暴露给调用方。
 */

class WidgetRepository(
    val context: Context,
    val dataSource: RenneTiaViewerDataSource,
    appScope: CoroutineScope,
) {
    /**
     * 实时监听 Widget 配置参数的热流，并在 appScope 中进行缓存 (StateFlow)。
     */
    val configs = dataSource.configsState.stateIn(
        scope = appScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = emptyList()
    )

    /**
     * Flow 读取当前全局保存并激活使用的目标 Widget ID
     */
    val selectedId = dataSource.selectedIdState
    /**
     * Unlike configs, selectedId and this flow are passed through without stateIn. They get no
     * initial value or caching in appScope here.
     */
    val extDisplayState = dataSource.extDisplayStateState
}
