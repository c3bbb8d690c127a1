package app.prilevia

import app.model.WidgetConfig
import app.model.WidgetConfigs

/**
 * Copies the state with the given enable flag, selected widget ID and widgets.
 */
class UpdateStateLambda(
    private val widgets: List<WidgetConfig>?,
    private val enabled: Boolean,
    private val selectedWidgetId: String?
) : (SelectorState) -> SelectorState {
    /**
     * A null list sets the widgets to null instead of keeping the current ones.
     * cardDeckResetTrigger is carried over unchanged.
     */
    override fun invoke(currentState: SelectorState): SelectorState {
        val wrappedList = widgets?.let { WidgetConfigs.from(it) }
        return currentState.copy(
            widgets = wrappedList,
            enable = enabled,
            selectedWidgetId = selectedWidgetId
        )
    }
}
