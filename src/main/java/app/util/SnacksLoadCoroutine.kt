/*
 * Builds suspend blocks that callers launch in a coroutine scope: one forwards channel values to a
 * launched handler, one installs tap detection on a pointer scope, one loads games and the saved
 * selection into the view model's live lists, and one folds preference migrations over a data
 * value. The snacks loader writes allItems first and then reads it back to match selection
 * entries, so those steps must stay in that order.
 */
package app.util

import android.content.SharedPreferences
import com.samsung.android.priretor.model.dto.BrameTiaDto
import app.gesture.r2_2
import refresh.RefreshTask
import selection.DefaultSelection
import selection.SavedSelection
import snacks.SnacksItem
import snacks.SnacksViewModel

/**
 * Suspend blocks for forwarding channel values, tap detection,
 * loading the snacks selection and running preference migrations.
 */
object SnacksLoadCoroutine {

    /** Launches a handler for each received value, preferring a newer value that is already queued. */
    fun forwardLatest(
        channel: hf.l_2,
        holder: StateHolder,
        firstState: e1.d1_2,
        secondState: e1.d1_2
    ): suspend ff.e0_2.() -> Unit = {
        val iterator = channel.iterator()
        while (iterator.c()) {
            val received = iterator.d()
            val latest = hf.o_2.a(channel.f())
            // A non-null result from polling the channel replaces the value just received;
            // otherwise the received value is forwarded.
            val value = latest ?: received
            ff.i0_2.m(this, null, androidx.lifecycle.k0_2(value, holder, firstState, secondState, null, 3), 3)
        }
    }

    /** Runs the tap detection loop on [pointerScope] with the given callbacks. */
    fun detectTaps(
        pointerScope: i2.x_2,
        onPress: Function3<*, *, *, *>,
        onDoubleTap: Function1<*, *>,
        onLongPress: Function1<*, *>,
        onTap: Function1<*, *>
    ): suspend ff.e0_2.() -> Unit = {
        val pressState = i0.k1_2(pointerScope)
        i0.d2_2.b(pointerScope, r2_2(this, onPress, onDoubleTap, onLongPress, onTap, pressState, null))
    }

    /** Loads all games, then marks and publishes the selected ones. */
    fun loadSnacks(viewModel: SnacksViewModel): suspend ff.e0_2.() -> Unit = {
        val selectedItems = viewModel.selectedItems
        val allItems = viewModel.allItems
        val repositories = viewModel.repositories

        val games = repositories.gameRepository.load()
        allItems.j(games.map { dto -> SnacksItem(dto, androidx.lifecycle.e0_2(false)) })

        val firstResult = repositories.selectionRepository.load()
        var result = firstResult
        val newSelection: List<SnacksItem>? = when (firstResult) {
            is DefaultSelection -> {
                // Nothing saved yet: select the games flagged as default
                (allItems.d() as List<SnacksItem>?)
                    ?.filter { (it.dto as BrameTiaDto).metaData.default }
                    ?.onEach { (it.selected as androidx.lifecycle.e0_2).j(true) }
            }
            is SavedSelection -> {
                val gameIds = firstResult.gameIds
                // With saved ids such as [3, 7] and items 1, 3 and 7, the two matching games are
                // passed to update and the selection is reloaded so that result reflects the
                // update; with no ids, result stays firstResult.
                if (gameIds.isNotEmpty()) {
                    val current = allItems.d() as List<SnacksItem>?
                    if (current != null) {
                        val matching = current.filter { gameIds.contains((it.dto as BrameTiaDto).gameId) }
                        repositories.gameRepository.update(matching.map { it.dto as BrameTiaDto })
                    }
                    result = repositories.selectionRepository.load()
                }
                val latest = result
                if (latest is SavedSelection) {
                    // Each entry maps to the item with the same gameId and marks it selected, and
                    // entries without an item are dropped: entries 3 and 9 with items 1, 3 and 7
                    // select only item 3.
                    latest.entries.mapNotNull { entry ->
                        (allItems.d() as List<SnacksItem>?)
                            ?.firstOrNull { (it.dto as BrameTiaDto).gameId == entry.gameId }
                            ?.also { (it.selected as androidx.lifecycle.e0_2).j(true) }
                    }
                } else {
                    // A reload that no longer returns a saved selection publishes an empty list.
                    emptyList()
                }
            }
        }

        selectedItems.j(newSelection)
        val selected = selectedItems.d() as List<*>?
        if (selected == null || result.items().size != selected.size) {
            // A refresh is launched in the view model's scope when the published list is null or
            // its size differs from the selection's item count, as when 2 saved entries matched
            // only 1 item.
            ff.i0_2.m(androidx.lifecycle.u0_2.j(viewModel), null, RefreshTask(viewModel, null), 3)
        }
    }

    /** Applies every migration that reports it should run, recording a cleanup entry for each. */
    fun runMigrations(migrations: List<y4.c>, cleanups: ArrayList<Any?>): suspend (Any?) -> Any? = { initial ->
        var data = initial
        for (migration in migrations) {
            // Each passing migration gets the previous one's output, so list order matters; the
            // cleanup entry is recorded before the migration runs.
            if (migration.a(data)) {
                cleanups.add(w4.e_2(migration, null, 0))
                val preferences = migration.e.value as SharedPreferences
                data = migration.b(y4.e_2(preferences, migration.f), data)
            }
        }
        data
    }
}
