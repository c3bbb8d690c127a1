/*
 * Keeps every game paired with a selection state, with the selected games first and the others
 * after, plus a separate list of only the selected ones. Loading starts at construction.
 * selectGame and deselectGame update both the pair's state and the selected list, and onPause
 * saves the selected and full lists through the repository.
 */
package app.util3

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.messages.SnacksRepository
import kotlinx.coroutines.launch

class GameListViewModel(
    val repository: SnacksRepository
) : ViewModel(), DefaultLifecycleObserver {
    val mutableGames: MutableLiveData<List<ObjectPair>> = MutableLiveData()
    val games = mutableGames.distinctUntilChanged()
    
    val mutableSelected: MutableLiveData<List<ObjectPair>> = MutableLiveData()
    val selectedGames = mutableSelected.distinctUntilChanged()

    
    init {
        viewModelScope.launch {
            // Selected games start true and the others false; for example, two selected and three
            // others give a five-entry list with the two selected first.
            val selected = repository.listSelected2().map { ObjectPair(it, MutableLiveData(true)) }
            
            mutableSelected.postValue(selected)
            mutableGames.postValue(selected + repository.listOthers2().map { ObjectPair(it, MutableLiveData(false)) })
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        Log.d("COVER_STAR", "onPause: ")
        viewModelScope.launch {
            repository.updateSelectedApps(
                selected = mutableSelected.value?.map { it.value },
                all = mutableGames.value?.map { it.value },
            )
        }
    }

    fun selectGame(game: ObjectPair) {
        var tmp: List<ObjectPair>? = null
        mutableSelected.value?.toMutableList()?.run {
            // The state flips only when a selected list exists, and before the new list is
            // published.
            game.state.value = true
            add(game)
            tmp = distinct()
        }

        // If nothing was loaded, tmp stays null and the selected list is set to null; the game's
        // state flag is then not changed either.
        mutableSelected.value = tmp
    }

    fun deselectGame(game: ObjectPair) {
        var tmp: List<ObjectPair>? = null
        mutableSelected.value?.toMutableList()?.run {
            // Clearing the state comes before removal, and the same pair also stays in the full
            // games list.
            game.state.value = false
            remove(game)
            tmp = distinct()
        }
        mutableSelected.value = tmp
    }
}
