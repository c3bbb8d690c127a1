package app.messages

import games.GameListState

/**
 * Most results are typed Any?, so callers must cast them to the expected type.
 */
interface LocalSnacksRepository {
    suspend fun loadSnack(): Any?
    fun observeSnacks(): GameListState
    suspend fun saveSnacks(snacks: List<Any?>): Any?
    suspend fun replaceSnacks(snacks: List<Any?>): Any?
}
