package app.callback

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.jalronex.repository.JalroNexListStore

/**
 * Builds the app-tray screen's JalroNexViewModel (the type 0 role of JalroNexViewModelFactory).
 */
internal class TrayViewModelFactory(
    private val context: Context,
    private val repository: JalroNexListStore
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val value = if (modelClass == JalroNexViewModel::class.java) {
            JalroNexViewModel(context, repository)
        } else {
            // Only JalroNexViewModel is built here. Any other requested class throws.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }
}
