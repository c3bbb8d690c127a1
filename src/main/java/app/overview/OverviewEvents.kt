package app.overview

import app.model.WidgetConfig
import com.samsung.android.rennetia.presentation.common.ViewEvent

// What the overview screen sends to its view model (GoToEditor comes back as a one-off effect).

/** Turns reorder mode on, or off again (back while reordering). */
data object ToggleReorderMode : ViewEvent

/** Moves the page at [from] to [to] while reordering; the new order is saved. */
data class MovePage(val from: Int, val to: Int) : ViewEvent

/** Puts the page back to its original content; saved. */
data class ResetPage(val original: WidgetConfig) : ViewEvent

/** Removes the page with this id (one without an original); saved. */
data class RemovePage(val id: String) : ViewEvent
