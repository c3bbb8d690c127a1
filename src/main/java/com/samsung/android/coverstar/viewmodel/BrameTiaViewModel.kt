/*
 * Loads every game as an unchecked item, then syncs with the repository to decide which games are
 * selected. A Defaults result selects the default games. A Partial result selects the games it
 * names, after first preparing any newly listed ids and syncing a second time. The selection keeps
 * its own order, which item moves and select or unselect change, and each change publishes a new
 * list and sets the item's checked flag. The selection is prepared and saved on every pause, and
 * once after the first sync if its size differs from the result count.
 */
package com.samsung.android.coverstar.viewmodel

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import entity.GameSyncResult
import repository.GameSnacksRepository
import kotlinx.coroutines.launch
import listener.GamesItemListener
import item.ListItem

/**
 * ViewModel for the games launcher screen.
 */
class BrameTiaViewModel(
    private val repository: GameSnacksRepository
) : ViewModel(), DefaultLifecycleObserver, GamesItemListener {

    /**
     * Holds every known game; only the selected items are marked checked.
     */
    private val allGames = MutableLiveData<List<ListItem.Game>?>()
    val games: LiveData<List<ListItem.Game>?> = allGames.distinctUntilChanged()

    /**
     * The ordered selection; it is null until the first sync completes.
     */
    private val selectedGames = MutableLiveData<List<ListItem.Game>?>()
    val selected: LiveData<List<ListItem.Game>?> = selectedGames.distinctUntilChanged()

    init {
        viewModelScope.launch {
            allGames.value = repository.loadGames().map { ListItem.Game(it, false) }
            // This is a var because a Partial result with new ids is replaced by a second sync.
            var result = repository.syncGames()
            // For Defaults, games whose metadata default flag is set are selected and marked
            // checked.
            selectedGames.value = when (result) {
                is GameSyncResult.Defaults -> allGames.value?.filter { it.dto.metaData.default }
                    ?.onEach { it.checked.value = true }

                is GameSyncResult.Partial -> {
                    // if some new games are downloaded, prepare the content and sync again
                    val ids = result.ids
                    // Preparation and the second sync happen only when ids is not empty.
                    if (ids.isNotEmpty()) {
                        // Only games already loaded into allGames and whose id is listed are
                        // prepared.
                        allGames.value?.filter { ids.contains(it.dto.gameId) }
                            ?.let { repository.prepareGames(it.map { item -> item.dto }) }
                        result = repository.syncGames()
                    }
                    // If the second sync returns Defaults, the selection ends up empty rather than
                    // holding the defaults.
                    if (result is GameSyncResult.Partial) {
                        // The selection follows the order of result.games and drops games with no
                        // loaded item. For example, [g3, g9] with only g3 loaded gives [g3].
                        result.games.mapNotNull { game ->
                            allGames.value?.firstOrNull { it.dto.gameId == game.gameId }
                                ?.also { it.checked.value = true }
                        }
                    } else {
                        emptyList()
                    }
                }
            }
            // If the sizes differ, for example because a synced game was dropped, the selection is
            // saved right away.
            if (selectedGames.value?.size != result.count) saveSelected()
        }
    }

    private fun saveSelected() {
        viewModelScope.launch {
            // The value is read when the coroutine runs, so later changes are included.
            val games = selectedGames.value ?: return@launch
            // The games are prepared first, and the prepared output is what gets saved.
            val prepared = repository.prepareGames(games.map { it.dto })
            repository.saveGames(prepared)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        Log.d("COVER_STAR", "onPause: ")
        saveSelected()
        super.onPause(owner)
    }

    override fun onItemMove(from: Int, to: Int) {
        if (from < 0 || to < 0) return
        val newItems = selectedGames.value?.toMutableList()?.let { items ->
            runCatching {
                // Out-of-range indexes keep the order, as in the apps list.
                if (items.size > from && items.size > to) {
                    items.add(to, items.removeAt(from))
                }
                items
            }.getOrNull()
        }
        selectedGames.value = newItems
    }

    fun unselectGame(game: ListItem.Game) {
        val newItems = selectedGames.value?.toMutableList()
        newItems?.let {
            game.checked.value = false
            // Removal is by equality and does nothing if the game is absent.
            it.remove(game)
        }
        selectedGames.value = newItems?.toList()
    }

    fun selectGame(game: ListItem.Game) {
        val newItems = selectedGames.value?.toMutableList()
        newItems?.let {
            game.checked.value = true
            // The game is appended at the end of the selection.
            it.add(game)
        }
        selectedGames.value = newItems?.toList()
    }

}
