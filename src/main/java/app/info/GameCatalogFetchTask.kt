package app.info

import app.gamecache.BrameTiaRepositoryImpl
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.samsung.android.priretor.model.dto.BrameTiaDto
import java.io.File
import kotlinx.coroutines.CoroutineScope

// BackgroundFetchTask's kind 4: reads the games catalog from the server into the cache
class GameCatalogFetchTask(val target: BrameTiaRepositoryImpl) : suspend (CoroutineScope) -> List<BrameTiaDto> {

    override suspend fun invoke(scope: CoroutineScope): List<BrameTiaDto> {
        val source = target
        // A failure while fetching, writing or parsing yields an empty list instead of
        // throwing.
        return runCatching {
            val dir = File(source.context.filesDir, "brametia")
            dir.mkdirs()
            val catalogFile = File(dir, "samsung_catalog.json")
            val body = BrameTiaRepositoryImpl.executeSafely(source.client.getApi().getGameCatalog()).body()
            // With a null body, a catalog file left from an earlier run is still read
            // below.
            body?.let { BrameTiaRepositoryImpl.writeBodyToFile(it, catalogFile) }
            // Falls back to an empty list when no catalog was stored
            if (catalogFile.exists()) {
                Gson().fromJson<List<BrameTiaDto>>(catalogFile.readText(), object : TypeToken<List<BrameTiaDto>>() {}.type)!!
            } else {
                emptyList()
            }
        }.getOrDefault(emptyList())
    }
}
