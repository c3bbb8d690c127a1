package app.overview

/**
 * Requests opening the editor for the page with this id.
 */
data class GoToEditor(
    val id: String
): ViewEvent
