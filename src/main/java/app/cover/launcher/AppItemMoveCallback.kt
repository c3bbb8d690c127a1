package app.cover.launcher

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.util3.AppListViewModel

/**
 * AppsItemMoveCallback's app kind: dragging in the preview reorders the apps, the list the
 * preview shows and the one saved.
 */
class AppItemMoveCallback(private val adapter: AppListViewModel) : ItemTouchHelper.Callback() {

    // Packed drag and swipe movement flags: drag in four directions, no swipe
    override fun getMovementFlags(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder): Int = 3342387

    override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onMove(view: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // The adapter position is -1 while an update is pending; the layout position stands in.
        var srcPos = source.absoluteAdapterPosition
        if (srcPos == -1) srcPos = source.layoutPosition

        var dstPos = target.absoluteAdapterPosition
        if (dstPos == -1) dstPos = target.layoutPosition

        // Dropping an item back onto its own slot is not a move.
        if (srcPos == dstPos) return false

        val vm = adapter
        if (srcPos >= 0 && dstPos >= 0) {
            val apps = vm.mutableApps
            // Reorders a copy of the current list and posts that copy. For example, moving
            // index 0 to 2 in [a, b, c] gives [b, c, a].
            val list = apps.value?.toMutableList()
            val result = list?.let {
                // Any exception while reordering makes the result null, and that null is
                // posted.
                runCatching {
                    // Out-of-range positions leave the order unchanged, but the copy is still
                    // posted.
                    if (it.size > srcPos && it.size > dstPos) {
                        it.add(dstPos, it.removeAt(srcPos))
                    }
                    it
                }.getOrNull()
            }
            apps.value = result
        }
        // Reports a move even when negative positions skipped the update.
        return true
    }
}
