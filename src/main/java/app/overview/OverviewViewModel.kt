package app.overview

import androidx.lifecycle.viewModelScope
import app.data.WidgetConfigStore
import app.model.WidgetConfig
import com.samsung.android.rennetia.presentation.common.ViewEvent
import app.model.WidgetConfigs
import app.widget.config.RuneListLoader
import base.BaseViewModel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The overview of the widget pages: the saved pages beside their originals. Reorder, reset and
 * remove change the pages and save them at once through the widget store; a tap on a page goes
 * back to the screen as a [GoToEditor] effect.
 */
class OverviewViewModel(
    private val widgetConfigStore: WidgetConfigStore,
    private val runeListLoader: RuneListLoader,
) : BaseViewModel<OverviewUiState, ViewEvent>() {

    init {
        // The store's list is null until it has loaded; the grid then shows no pages.
        viewModelScope.launch {
            widgetConfigStore.widgets.filterNotNull().collect { widgets ->
                updateState { copy(pageItems = WidgetConfigs.from(widgets)) }
            }
        }
    }

    override fun createInitialState() = OverviewUiState(
        pageItems = WidgetConfigs.from(emptyList()),
        originContents = WidgetConfigs.from(runeListLoader.load()),
    )

    override fun onUiEvent(event: ViewEvent) {
        when (event) {
            is GoToEditor -> emitEffect { event }
            ToggleReorderMode -> updateState { copy(isReordering = !isReordering) }
            is MovePage -> {
                val pages = state.value.pageItems.toMutableList()
                // An index outside the list (a stale drag) moves nothing.
                if (event.from !in pages.indices || event.to !in pages.indices) return
                pages.add(event.to, pages.removeAt(event.from))
                save(pages)
            }
            is ResetPage -> save(state.value.pageItems.map { if (it.id == event.original.id) event.original else it })
            is RemovePage -> save(state.value.pageItems.filter { it.id != event.id })
        }
    }

    // Shown at once; the store's flow then brings the same list back once it is written.
    private fun save(pages: List<WidgetConfig>) {
        updateState { copy(pageItems = WidgetConfigs.from(pages)) }
        viewModelScope.launch {
            widgetConfigStore.widgetDataSource.saveWidgets(pages)
        }
    }
}
