/*
 * Adapts a BrameTiaWidgetProvider into a no-argument function that returns its observed snacks
 * state, so the read can be deferred through lazy; invoking it throws if brameTiaState is null.
 */
package app.almenex.master

import app.gamelist.GameListState
import com.samsung.android.coverstar.appwidget.BrameTiaWidgetProvider

class WidgetRepositoryGetter(
    private val provider: BrameTiaWidgetProvider,
    private val index: Int,
): () -> GameListState {
    override fun invoke(): GameListState {
        return when (index) {
            0 -> provider.brameTiaState!!.observeSnacks()
            else -> provider.brameTiaState!!.observeSnacks()
        }
    }
}
