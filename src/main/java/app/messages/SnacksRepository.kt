package app.messages

import com.samsung.android.priretor.model.dto.BrameTiaDto

/**
 * Local members delegate to localRepository and remote members to remoteRepository. Nothing is
 * overridden.
 */
class SnacksRepository(
    val localRepository: LocalSnacksRepository,
    val remoteRepository: RemoteSnacksRepository
) : LocalSnacksRepository by localRepository,
    RemoteSnacksRepository by remoteRepository {

    /**
     * The catalog entries of the saved selection, in its order. A saved game the catalog no
     * longer has is left out.
     */
    suspend fun listSelected2(): List<BrameTiaDto> {
        val catalog = fetchTrending()
        return loadSnack().snacks().mapNotNull { game -> catalog.firstOrNull { it.gameId == game.id } }
    }

    /** The catalog's games that are not in the saved selection, in catalog order. */
    suspend fun listOthers2(): List<BrameTiaDto> {
        val selected = loadSnack().snacks().map { it.id }.toSet()
        return fetchTrending().filter { it.gameId !in selected }
    }

    /**
     * Saves [selected] (catalog entries, in the order the widget shows them) as the selection:
     * games already cached are kept as they are, the others are downloaded (one that fails is
     * left out), then the widgets redraw. [all] is the whole list as the screen showed it; a
     * list not loaded yet (null) saves nothing.
     */
    suspend fun updateSelectedApps(selected: List<Any?>?, all: List<Any?>?) {
        if (selected == null || all == null) return
        val dtos = selected.filterIsInstance<BrameTiaDto>()
        val cached = loadSnack().snacks().associateBy { it.id }
        val downloaded = fetchSnacks(dtos.filter { it.gameId !in cached }).associateBy { it.id }
        replaceSnacks(dtos.mapNotNull { cached[it.gameId] ?: downloaded[it.gameId] })
    }
}
