package app.messages

import app.gamelist.GameItem
import com.samsung.android.priretor.model.dto.BrameTiaDto

/**
 * The catalog server: fetchTrending reads the catalog, fetchSnacks and submitSnack download games
 * into the cache.
 */
interface RemoteSnacksRepository {
    suspend fun fetchSnacks(apps: List<BrameTiaDto>): List<GameItem>
    suspend fun submitSnack(snack: BrameTiaDto): GameItem?
    suspend fun fetchTrending(): List<BrameTiaDto>
}
