package app.dispatch2

import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity

/**
 * Puts a searched query into the app-tray screen's search view (TaskRunnable2's kind 0).
 */
class SearchQueryRunnable(
    val host: CoverJalroNexSettingsActivity,
    val query: String
) : Runnable {
    override fun run() {
        host.binding.searchView.setQuery(query, false)
        // Puts the cursor after the last character of the search text field, if that field
        // is found.
        host.binding.searchView.findViewById<android.widget.EditText>(com.samsung.android.almenex.R.id.search_src_text)?.let { it.setSelection(it.text.length) }
    }
}
