package app.almenex.master

import com.samsung.android.coverstar.appwidget.BrameTiaWidgetProvider
import games.GameListState

class WidgetRepositoryGetter(
    private val provider: BrameTiaWidgetProvider,
    private val index: Int,
): () -> GameListState {
    /**
     * Every index currently returns the same snacks state, so the index does not change the
     * result.
     */
    override fun invoke(): GameListState {
        return when (index) {
            0 -> provider.repository.observeSnacks()
            else -> provider.repository.observeSnacks()
        }
    }
}
