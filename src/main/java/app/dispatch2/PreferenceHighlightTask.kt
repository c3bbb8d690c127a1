package app.dispatch2

import app.graphics.CachedPreferenceAdapter

/**
 * Brings the preference with the given key into view in the list (TaskRunnable2's kind 1).
 */
class PreferenceHighlightTask(
    val adapter: CachedPreferenceAdapter,
    val key: String
) : Runnable {
    override fun run() {
        val idx = adapter.getPreferenceAdapterPosition(key)
        // With no match, idx is -1 and nothing is posted.
        if (idx >= 0) {
            // The posted task runs after 500 ms.
            adapter.loopHandler.postDelayed({ adapter.recyclerView?.smoothScrollToPosition(idx) }, 500L)
        }
    }
}
