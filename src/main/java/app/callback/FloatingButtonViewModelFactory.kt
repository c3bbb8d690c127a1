/*
 * Supplies the floating panel's view model to a ViewModelProvider, passing it the widget
 * repository and panel actions this factory was built with.
 */
package app.callback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.WidgetRepository
import floatingpanel.FloatingButtonViewModel
import floatingpanel.FloatingPanelActions

/**
 * Builds the floating panel's FloatingButtonViewModel (the type 1 role of
 * JalroNexViewModelFactory).
 */
internal class FloatingButtonViewModelFactory(
    private val rennetiaViewerRepo: WidgetRepository,
    private val coordinateManager: FloatingPanelActions
) : ViewModelProvider.Factory {

    /**
     * Builds a new FloatingButtonViewModel on each call, whatever modelClass asks for.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val value = FloatingButtonViewModel(
            rennetiaViewerRepo,
            coordinateManager
        )
        @Suppress("UNCHECKED_CAST")
        return value as T
    }
}
