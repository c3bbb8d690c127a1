package app.messages

import app.gamelist.GameItem
import app.gamelist.GameListState

/**
 * The games cached on the device and the widgets that show them.
 */
interface LocalSnacksRepository {
    suspend fun loadSnack(): GameListState
    fun observeSnacks(): GameListState
    suspend fun saveSnacks(snacks: List<GameItem>)
    suspend fun replaceSnacks(snacks: List<GameItem>)
}
