/*
 * Reorders a view model's list when the user drags a row. Kind 0 serves an AppListViewModel and
 * kind 1 a GameListViewModel, fixed by which public constructor is called, and later casts of
 * adapter rely on that pairing. onMove resolves both positions, skips no-op moves, then copies the
 * current list value, moves one element and hands the copy to j. clearView does nothing.
 */
package app.cover.launcher

import androidx.recyclerview.widget.RecyclerView
import app.util3.AppListViewModel
import app.util3.GameListViewModel
import app.helper.ItemTouchCallback
import app.helper.ParcelKey

class AppsItemMoveCallback private constructor(
    private val kind: Int,
    private val adapter: Any,
) : ItemTouchCallback() {

    constructor(adapter: AppListViewModel) : this(0, adapter)

    constructor(adapter: GameListViewModel) : this(1, adapter)

    // Packed drag and swipe movement flags
    override fun getMovementFlags(recyclerView: RecyclerView, holder: ParcelKey): Int = 3342387


    override fun clearView(holder: ParcelKey) {
    }

    override fun onMove(view: RecyclerView, source: ParcelKey, target: ParcelKey): Boolean {
        var srcPos = if (kind == 0) source.position else source.layoutPosition()
        // For kind 0, a position of -1 falls back to fallbackPosition; kind 1 takes
        // layoutPosition() as is, with no fallback.
        if (kind == 0) {
            if (srcPos == -1) srcPos = source.fallbackPosition
        }

        var dstPos = if (kind == 0) target.position else target.layoutPosition()
        if (kind == 0) {
            if (dstPos == -1) dstPos = target.fallbackPosition
        }

        // Equal positions mean nothing moved, so false is returned and the list is not touched.
        if (srcPos == dstPos) return false

        if (kind == 0) {
            val vm = adapter as AppListViewModel
            if (srcPos >= 0 && dstPos >= 0) {
                val apps = vm.mutableApps
                val list = (apps.d() as List<Any?>?)?.toMutableList()
                val result = list?.let {
                    runCatching {
                        // Example: [A, B, C, D] with srcPos 0 and dstPos 2 becomes [B, C, A, D].
                        // An out-of-range index leaves the copy unchanged, and any exception turns
                        // the result into null, which is still passed to j.
                        if (it.size > srcPos && it.size > dstPos) {
                            it.add(dstPos, it.removeAt(srcPos))
                        }
                        it
                    }.getOrNull()
                }
                apps.j(result)
            }
        } else {
            val vm = adapter as GameListViewModel
            if (srcPos >= 0 && dstPos >= 0) {
                val games = vm.mutableGames
                val list = (games.d() as List<Any?>?)?.toMutableList()
                val result = list?.let {
                    runCatching {
                        if (it.size > srcPos && it.size > dstPos) {
                            it.add(dstPos, it.removeAt(srcPos))
                        }
                        it
                    }.getOrNull()
                }
                games.j(result)
            }
        }
        // Returns true whenever the positions differ, including when a negative position skipped
        // the list update.
        return true
    }
}
