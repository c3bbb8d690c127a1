/*
 * Runs downloadRemote for every catalog entry at once as async jobs in the caller's scope, waits
 * for all, logs the elapsed milliseconds and returns the GameItems in input order with null
 * results dropped.
 */
package app.gamecache

import android.util.Log
import app.gamelist.GameItem
import com.samsung.android.priretor.model.dto.BrameTiaDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class GameDataSaver(private val dtos: ArrayList<BrameTiaDto>, private val downloader: BrameTiaRepositoryImpl) {

    suspend fun invokeSuspend(scope: CoroutineScope): List<GameItem> {
        val startTime = System.currentTimeMillis()
        val timedResult = dtos.map { scope.async { downloader.downloadRemote(it) } }.awaitAll() to
            (System.currentTimeMillis() - startTime)
        Log.d("COVER_STAR", "saveGameDataList - (${timedResult.second}ms)")
        return timedResult.first.filterNotNull()
    }
}
