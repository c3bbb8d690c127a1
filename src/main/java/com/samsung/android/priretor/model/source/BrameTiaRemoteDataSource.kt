package com.samsung.android.priretor.model.source

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.samsung.android.priretor.model.dto.BrameTiaDto
import f4.GameAssets
import g4.ApiClient
import h4.NetworkUnavailableException
import j4.BrameTiaDataSource
import java.io.File
import java.io.FileOutputStream
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

/**
 * Downloads the game catalog and each game's three image assets over the API client, keeping them
 * as files under FileCache so that later calls can reuse them; blocking work runs on the injected
 * dispatcher.
 */
class BrameTiaRemoteDataSource(
    private val context: Context,
    private val client: ApiClient,
    private val dispatcher: CoroutineDispatcher
) : BrameTiaDataSource {

    private val cache = FileCache(context)

    /**
     * Takes only the first horizontal banner, so the list must be non-empty. An existing file is
     * returned without a network call, and null means the download or the write failed.
     */
    private fun downloadHorizontalBanner(dto: BrameTiaDto): File? {
        val asset = dto.metaData.assets.horizontalBanners.first()
        val file = getHorizontalBannerFile(dto.gameId, asset.type)
        if (file.exists()) return file
        // Retrofit's body() is null for error responses, including those built by
        // executeCallSafely. On success, writeBodyToFile gives a non-null Unit, so let maps it to
        // the file.
        return executeCallSafely(client.service.download(asset.url)).body()?.let {
            writeBodyToFile(it, file).getOrNull()?.let { file }
        }
    }

    /**
     * Follows the same steps as the horizontal banner, using the first game icon.
     */
    private fun downloadGameIcon(dto: BrameTiaDto): File? {
        val asset = dto.metaData.assets.gameIcons.first()
        val file = getGameIconFile(dto.gameId, asset.type)
        if (file.exists()) return file
        return executeCallSafely(client.service.download(asset.url)).body()?.let {
            writeBodyToFile(it, file).getOrNull()?.let { file }
        }
    }

    /**
     * Follows the same steps as the horizontal banner, using the first vertical banner.
     */
    private fun downloadVerticalBanner(dto: BrameTiaDto): File? {
        val asset = dto.metaData.assets.verticalBanners.first()
        val file = getVerticalBannerFile(dto.gameId, asset.type)
        if (file.exists()) return file
        return executeCallSafely(client.service.download(asset.url)).body()?.let {
            writeBodyToFile(it, file).getOrNull()?.let { file }
        }
    }

    // A failed call becomes an error response whose code tells the kind of failure
    private fun executeCallSafely(call: Call<ResponseBody>): Response<ResponseBody> {
        // call.execute() blocks the thread, which is why callers switch to the dispatcher first.
        val result = runCatching { call.execute() }
        result.exceptionOrNull()?.let {
            it.printStackTrace()
            val code = when (it) {
                is SocketTimeoutException -> 12002
                is UnknownHostException -> 12163
                is NetworkUnavailableException -> 99999
                else -> 500
            }
            return Response.error(code, ResponseBody.create(null, ""))
        }
        // Reached only when execute() succeeded, so getOrThrow cannot throw here.
        return result.getOrThrow()
    }

    /**
     * Returns a Result instead of throwing. Bytes go to a sibling ".tmp" file first, and the
     * target appears only through the rename.
     */
    private fun writeBodyToFile(body: ResponseBody, file: File) = runCatching {
        val tmpFile = File(file.path + ".tmp")
        body.byteStream().use { inputStream ->
            FileOutputStream(tmpFile).use { outputStream ->
                val buffer = ByteArray(4096)
                var bytesRead: Int
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                }
                outputStream.flush()
            }
        }
        // Because the downloaders use file.exists() as their cache check, a half-written file
        // never counts as cached. A false result from renameTo is turned into a failure.
        check(tmpFile.renameTo(file)) { "rename failed" }
    }.onFailure { File(file.path + ".tmp").delete() }

    private suspend fun downloadGameAssets(dto: BrameTiaDto): GameAssets? =
        withContext(dispatcher) {
            // The three downloads run concurrently. Results come back in argument order:
            // horizontal, vertical, icon.
            val newAssets = awaitAll(
                async { downloadHorizontalBanner(dto) },
                async { downloadVerticalBanner(dto) },
                async { downloadGameIcon(dto) }
            )

            // Nests the results as ((horizontal, vertical), icon). If any of the three is null,
            // the whole result is null and no game file is written.
            newAssets.takeIf { it.size >= 3 }
                ?.let { newAssets[0] to newAssets[1] to newAssets[2] }
                ?.takeIf { it.first.first != null && it.first.second != null && it.second != null }
                ?.let {
                    // The DTO's JSON is stored only once all three image files exist.
                    getGameFile(dto.gameId).writeText(Gson().toJson(dto))
                    GameAssets(dto.gameId, dto.metaData.gameUrl, it.first.first!!, it.first.second!!, it.second!!)
                }
        }

    override suspend fun saveGameDataList(list: List<BrameTiaDto>): List<GameAssets?> =
        withContext(dispatcher) {
            val start = System.currentTimeMillis()
            // Each game downloads in parallel, and the output keeps the input order. A null entry
            // marks a game whose assets were incomplete.
            val newAssets = list.map { gameInfo ->
                async { downloadGameAssets(gameInfo) }
            }.awaitAll().toList() to System.currentTimeMillis() - start
            Log.d("COVER_STAR", "saveGameDataList - (${newAssets.second}ms)")
            newAssets.first
        }

    override suspend fun getGamesFromServer(): List<BrameTiaDto> =
        withContext(dispatcher) {
            runCatching {
                val cacheFile = getGamesCacheFile()
                // A failed or unsuccessful call leaves the earlier cache file in place, so the
                // last catalog written is parsed instead.
                val body = executeCallSafely(client.service.getGameCatalog()).body()
                body?.let { writeBodyToFile(it, cacheFile) }
                // Returns an empty list if no catalog was ever saved. Any read or parse error is
                // also mapped to an empty list by getOrDefault.
                if (cacheFile.exists()) {
                    val typeToken = object : TypeToken<List<BrameTiaDto>>() {}.type
                    Gson().fromJson(cacheFile.readText(), typeToken)
                } else {
                    emptyList()
                }
            }.getOrDefault(emptyList())
        }

    override suspend fun fetchGameAssets(dto: BrameTiaDto): GameAssets? =
        downloadGameAssets(dto)

    fun getGameFile(name: String): File = cache.getGameFile(name)
    fun getGamesCacheFile(): File = cache.getGamesCacheFile()
    fun getHorizontalBannerFile(name: String, type: String): File = cache.getHorizontalBannerFile(name, type)
    fun getGameIconFile(name: String, type: String): File = cache.getGameIconFile(name, type)
    fun getVerticalBannerFile(name: String, type: String): File = cache.getVerticalBannerFile(name, type)
}
