package app.dispatch2

import app.graphics.CachedPreferenceAdapter

/**
 * Brings the preference with the given key into view in the list and highlights it (TaskRunnable2's
 * kind 1, with DeferredTask's mode 0 and TaskRunnable's kind 1 that it posts).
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
            adapter.loopHandler.postDelayed({ highlight(idx) }, 500L)
        }
    }

    fun highlight(index: Int) {
        // Keys with no bound view do nothing and schedule nothing.
        val view = adapter.viewsByKey[key] ?: return
        // Centres the hotspot so the background's touch feedback starts from the middle of the view.
        view.background?.setHotspot(view.width / 2.0f, view.height / 2.0f)
        // The three posts fire in a fixed order at 200, 300 and 600 ms on the main thread.
        adapter.mainHandler.postDelayed({ adapter.recyclerView?.smoothScrollToPosition(index) }, 200L)
        adapter.mainHandler.postDelayed({ view.isPressed = true }, 300L)
        adapter.mainHandler.postDelayed({ view.isPressed = false }, 600L)
    }
}
