package app.prilevia

/** What the selector screen sends its view model. */
sealed interface SelectorEvent

/** Reload the widgets and the switch (the screen sends it on every resume). */
data object RefreshWidgets : SelectorEvent

/** Turn the widget viewer on or off. */
data class UpdateEnabled(val enable: Boolean) : SelectorEvent

/** Open the app's page in the store. */
data object GoToStore : SelectorEvent
