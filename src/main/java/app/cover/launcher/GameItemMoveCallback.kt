package app.cover.launcher

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.util3.GameListViewModel

/**
 * AppsItemMoveCallback's game kind: dragging in the preview reorders the selected games, the
 * list the preview shows and the one saved.
 */
class GameItemMoveCallback(private val adapter: GameListViewModel) : ItemTouchHelper.Callback() {

    // Packed drag and swipe movement flags: drag in four directions, no swipe
    override fun getMovementFlags(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder): Int = 3342387

    override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onMove(view: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val srcPos = source.layoutPosition
        val dstPos = target.layoutPosition

        // Dropping an item back onto its own slot is not a move.
        if (srcPos == dstPos) return false

        val vm = adapter
        if (srcPos >= 0 && dstPos >= 0) {
            val games = vm.mutableSelected
            val list = games.value?.toMutableList()
            val result = list?.let {
                // Any exception while reordering makes the result null, and that null is
                // posted.
                runCatching {
                    // Out-of-range positions leave the order unchanged, but the copy is still
                    // posted. For example, moving index 0 to 2 in [a, b, c] gives [b, c, a].
                    if (it.size > srcPos && it.size > dstPos) {
                        it.add(dstPos, it.removeAt(srcPos))
                    }
                    it.toList()
                }.getOrNull()
            }
            games.value = result
        }
        // Reports a move even when negative positions skipped the update.
        return true
    }
}
