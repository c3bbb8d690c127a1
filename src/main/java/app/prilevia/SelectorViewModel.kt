package app.prilevia

import androidx.lifecycle.viewModelScope
import analytics.logging.AnalyticsFacade
import app.data.WidgetConfigStore
import app.model.WidgetConfig
import base.BaseViewModel
import com.samsung.android.analytics.SAEvent
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import locale.settings.ProgressState

/**
 * The selector's view model: the widget viewer's switch, the widgets of the widget store and the
 * selected one. Hilt builds it (app/inject/SwitchingProvider index 2).
 */
class SelectorViewModel(
    private val widgetConfigStore: WidgetConfigStore,
    private val progressState: ProgressState,
) : BaseViewModel<SelectorState, SelectorEvent>() {

    init {
        // Every change of the store's widgets or selected id reaches the screen.
        viewModelScope.launch {
            combine(widgetConfigStore.widgets, widgetConfigStore.settings) { widgets, selectedId ->
                widgets to selectedId
            }.collect { (widgets, selectedId) -> refresh(widgets, selectedId) }
        }
    }

    override fun createInitialState(): SelectorState =
        SelectorState(enable = isEnabled(), selectedWidgetId = null, widgets = null)

    override fun onUiEvent(event: SelectorEvent) {
        when (event) {
            RefreshWidgets -> refresh(widgetConfigStore.widgets.value, widgetConfigStore.settings.value)
            is UpdateEnabled -> {
                // The same setting the content provider's set_rennetia_enable keeps.
                progressState.turnOnMasterSetting()
                progressState.setRenneTiaEnabled(event.enable)
                AnalyticsFacade.sendEvent(SAEvent.RenneTia.Enable(event.enable, false))
                updateState { copy(enable = event.enable) }
            }
            is UpdateSelectedWidget -> {
                updateState { copy(selectedWidgetId = event.id) }
                // The content provider's load_selected_id answers this id from now on.
                viewModelScope.launch {
                    widgetConfigStore.widgetDataSource.saveSelectedWidgetId(event.id)
                }
            }
            GoToStore -> emitEffect { SelectorEffect.GoToStore }
        }
    }

    // On only when both the master switch and the widget viewer's own switch are on, as the
    // content provider's is_rennetia_enable answers.
    private fun isEnabled(): Boolean = progressState.isMasterEnabled() && progressState.isRenneTiaEnabled()

    private fun refresh(widgets: List<WidgetConfig>?, selectedId: String?) {
        // Until a widget is chosen, the first one shows as selected.
        updateState(UpdateStateLambda(widgets, isEnabled(), selectedId ?: widgets?.firstOrNull()?.id))
    }
}
