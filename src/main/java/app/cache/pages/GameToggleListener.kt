package app.cache.pages

import android.view.View
import app.util3.GameListViewModel
import app.util3.ObjectPair

/**
 * A tap on a game in the grid, the list or the preview: a selected game is deselected, any other
 * is selected.
 */
class GameToggleListener(val item: ObjectPair, val viewModel: GameListViewModel) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (item.state.value == true) {
            viewModel.deselectGame(item)
        } else {
            viewModel.selectGame(item)
        }
    }
}
