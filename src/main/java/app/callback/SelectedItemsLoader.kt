package app.callback

import jalronex.JalroNexSystemDataSource
import com.samsung.android.jalronex.model.JalroNexItem
import logging.AppLog
import parser.JsonParser2

// Mode 0 loads the saved selection, any other mode loads the candidate apps.
class SelectedItemsLoader(private val viewModel: JalroNexViewModel, private val mode: Int) {
    /**
     * The primary source must be an JalroNexSystemDataSource, or the casts here throw.
     */
    fun load(): List<Any> = if (mode == 0) {
        ArrayList<JalroNexItem>().apply {
            // When no selection list has been resolved yet, the lab items from the primary source
            // are used instead.
            val selected = viewModel.repository.getJalroNexList()?.let { handler ->
                JsonParser2.parse(
                    handler
                )?.items
            } ?: run {
                AppLog.e("JalroNexViewModel", "Selected list is not initialized yet.")
                (viewModel.repository.primary as JalroNexSystemDataSource).getJalroNexLabItems()
            }
            addAll(selected)
        }
    } else {
        (viewModel.repository.primary as JalroNexSystemDataSource).getCandidateApps().toMutableList()
    }
}
