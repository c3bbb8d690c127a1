/*
 * Runs a background sync of the cover's game list, taking the remote and local repositories from
 * the cached view model. An empty local list is seeded from the trending games flagged default. A
 * list that reports broken ids has the matching trending entries fetched again, and then the local
 * list is saved. The job does nothing when no ids are broken.
 */
package app.brametia

import android.util.Log
import com.samsung.android.coverstar.service.GameSnacksJobService
import cover.cache.CoverComponentCache
import app.gamelist.EmptyGameList
import app.gamelist.GameListResult

class BrameTiaJobCoroutine(private val service: GameSnacksJobService) {

    suspend fun run() {
        val store = CoverComponentCache.getCoverViewModel(service.applicationContext)
        val remote = store.remoteRepository
        val local = store.localRepository
        val currentList = local.observeSnacks()

        when (currentList) {
            is EmptyGameList -> {
                val trending = remote.fetchTrending()
                val defaultGames = trending.filter { it.metaData.default }
                Log.d("COVER_STAR", "onStartJob:set default games")
                val fetched = remote.fetchSnacks(defaultGames)
                // The empty-list branch overwrites the local list with the fetched games through
                // replaceSnacks.
                local.replaceSnacks(fetched)
            }

            is GameListResult -> {
                val brokenGames = currentList.brokenIds
                if (brokenGames.isEmpty()) return

                Log.d("COVER_STAR", "onStartJob:broken games = " + brokenGames)

                val trending = remote.fetchTrending()
                // Only broken ids that also appear in the trending list are fetched again. A
                // broken id missing from trending stays as it is.
                val matching = trending.filter { brokenGames.contains(it.gameId) }

                remote.fetchSnacks(matching)
                // Reads the local list again after the fetch, rather than reusing currentList, and
                // saves those snacks.
                local.saveSnacks(local.observeSnacks().snacks())
            }
        }
    }
}
