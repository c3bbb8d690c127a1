/*
 * Builds one of two view models for ViewModelProvider, chosen by which constructor created the
 * factory. Each constructor stores a factoryType code and its two arguments as untyped fields.
 * create switches on that code and casts the fields back to the types its branch needs, so each
 * pair must match its constructor.
 */
package app.callback

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.jalronex.repository.MultiRoleHandler
import app.data.WidgetRepository
import floatingpanel.FloatingButtonViewModel
import floatingpanel.PanelController

internal class JalroNexViewModelFactory : ViewModelProvider.Factory {
    private val factoryType: Int
    private val firstArg: Any
    private val secondArg: Any


    /**
     * Type 0 holds the arguments for JalroNexViewModel.
     */
    constructor(context: Context, repository: MultiRoleHandler) {
        this.factoryType = 0
        this.firstArg = context
        this.secondArg = repository
    }

    /**
     * Type 1 holds the arguments for FloatingButtonViewModel.
     */
    constructor(rennetiaViewerRepo: WidgetRepository, coordinateManager: PanelController) {
        this.factoryType = 1
        this.firstArg = rennetiaViewerRepo
        this.secondArg = coordinateManager
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val value = when (factoryType) {
            0 -> {
                if (modelClass == JalroNexViewModel::class.java) {
                    JalroNexViewModel(
                        firstArg as Context,
                        secondArg as MultiRoleHandler
                    )
                } else {
                    // Type 0 only builds JalroNexViewModel. Any other requested class throws.
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }

            else -> {
                // Any factoryType other than 0 returns a FloatingButtonViewModel, whatever
                // modelClass asks for.
                FloatingButtonViewModel(
                    firstArg as WidgetRepository,
                    secondArg as PanelController
                )
            }
        }
        // The cast to T is unchecked, so a class mismatch only fails where the caller uses the
        // result.
        @Suppress("UNCHECKED_CAST")
        return value as T
    }
}
