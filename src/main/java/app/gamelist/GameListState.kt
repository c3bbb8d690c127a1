package app.gamelist

/**
 * The saved game selection as read from the cache.
 */
sealed interface GameListState {
    fun snacks(): List<GameItem>
}

/** Nothing selected yet. */
object EmptyGameList : GameListState {
    override fun snacks(): List<GameItem> = emptyList()
}

/** The usable games, in the saved order, and the ids whose cached files are incomplete. */
data class GameListResult(val games: List<GameItem>, val brokenIds: List<String>) : GameListState {
    override fun snacks(): List<GameItem> = games
}
