package app.gamecache

import android.content.Context
import android.util.Log
import app.gamelist.GameItem
import app.info.GameCatalogFetchTask
import app.messages.RemoteSnacksRepository
import com.google.gson.Gson
import com.samsung.android.priretor.model.dto.BrameTiaDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import priretor.snacks.BrameTiaHolder
import network.ApiException
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Call
import retrofit2.Response
import java.io.File
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class BrameTiaRepositoryImpl(
    val context: Context,
    val client: BrameTiaHolder,
    val dispatcher: CoroutineDispatcher,
) : RemoteSnacksRepository {

    val cache = GameFileStore(context)

    companion object {
        // Failed calls are turned into error responses with a code for the failure kind
        @JvmStatic
        fun <T> executeSafely(call: Call<T>): Response<T> {
            // Any throwable from execute becomes an error response instead of propagating, so
            // callers only ever inspect a Response.
            return runCatching { call.execute() }.getOrElse { e ->
                Log.e("COVER_STAR", "Exception : $e")
                val code = when (e) {
                    is SocketTimeoutException -> 12002
                    is UnknownHostException -> 12163
                    is ApiException -> 99999
                    else -> 500
                }
                // The error body is empty with no media type, so callers can tell failures apart
                // only by the code.
                Response.error<T>(code, "".toResponseBody(null))
            }
        }

        @JvmStatic
        fun writeBodyToFile(body: ResponseBody, file: File): Result<Unit> {
            val tmpFile = File(file.path + ".tmp")
            return runCatching {
                // Both streams are closed even when the copy throws; the failure comes back in the
                // Result. The body goes to a temporary file that replaces the file only when whole.
                body.byteStream().use { input ->
                    tmpFile.outputStream().use { output ->
                        input.copyTo(output, 4096)
                        output.flush()
                    }
                }
                check(tmpFile.renameTo(file)) { "rename failed" }
            }.onFailure { tmpFile.delete() }
        }
    }

    override suspend fun fetchSnacks(apps: List<BrameTiaDto>): List<GameItem> =
        withContext(dispatcher) { GameDataSaver(ArrayList(apps), this@BrameTiaRepositoryImpl).invokeSuspend(this) }

    override suspend fun submitSnack(snack: BrameTiaDto): GameItem? =
        withContext(dispatcher) { downloadRemote(snack) }

    override suspend fun fetchTrending(): List<BrameTiaDto> =
        withContext(dispatcher) { GameCatalogFetchTask(this@BrameTiaRepositoryImpl).invoke(this) }

    // Downloads the three game files in parallel and stores the game metadata.
    suspend fun downloadRemote(dto: BrameTiaDto): GameItem? = coroutineScope {
        // The three downloads, indexed 0, 1 and 2, run concurrently in the caller's scope. The
        // result list keeps that same order.
        val files = listOf(
            async { GameAssetDownloader(this@BrameTiaRepositoryImpl, dto, 0).invokeSuspend() },
            async { GameAssetDownloader(this@BrameTiaRepositoryImpl, dto, 1).invokeSuspend() },
            async { GameAssetDownloader(this@BrameTiaRepositoryImpl, dto, 2).invokeSuspend() }
        ).awaitAll()
        // Metadata is written only when all three downloads produced a file. Any null file
        // returns null without writing.
        val file = files[0]
        val file1 = files[1]
        val file2 = files[2]
        if (file != null && file1 != null && file2 != null) {
            // The metadata file is written before the content is returned, so a non-null result
            // always has its JSON stored on disk.
            cache.getConfigFile(dto.gameId).writeText(Gson().toJson(dto))
            GameItem(dto.gameId, dto.metaData.gameUrl, file, file1, file2)
        } else null
    }
}
