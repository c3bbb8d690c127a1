package app.prilevia

/**
 * Event that selects the widget with the given ID.
 *
 * @property id The unique ID of the selected widget.
 */
data class UpdateSelectedWidget(val id: String) : SelectorEvent
