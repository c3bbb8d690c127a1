package app.data

import android.content.Context
import app.model.FloatingButtonPosInfo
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

    /**
     * The floating panel's switches and slider: each saves the ext display state through the
     * provider with the key the provider logs the change under.
     */
    suspend fun setButtonVisible(visible: Boolean) = dataSource.saveExtDisplayState({ it.copy(on = visible) }) {
        putBoolean("ext_display_enable_state_changed", visible)
        putBoolean("ext_visible_eye_icon_clicked", true)
    }

    suspend fun setReversed(reversed: Boolean) = dataSource.saveExtDisplayState({ it.copy(reverse = reversed) }) {
        putBoolean("ext_reverse_state_changed", reversed)
    }

    suspend fun setBrightness(brightness: Float) = dataSource.saveExtDisplayState({ it.copy(brightness = brightness) }) {
        putFloat("brightness", brightness)
    }

    suspend fun selectWidget(id: String) = dataSource.saveSelectedId(id)

    // Where the floating button was left, kept by the provider across restarts; null when none was saved.
    suspend fun loadFloatingButtonInfo() = FloatingButtonInfoLoader(1, this)() as FloatingButtonPosInfo?

    suspend fun saveFloatingButtonInfo(info: FloatingButtonPosInfo) = dataSource.saveFloatingButtonInfo(info)
}
