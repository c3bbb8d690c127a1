/*
 * Fetches one image of a catalog entry into the game cache. Kind picks horizontal banner, vertical
 * banner or icon, and only the first asset of that list is used; its type is passed on to name the
 * cache file. first() throws when the list is empty. The result is the cached File, or null when
 * the body is missing or cannot be written.
 */
package app.gamecache

import com.samsung.android.priretor.model.dto.BrameTiaDto
import java.io.File

// kind: 0 = horizontal banner, 1 = vertical banner, anything else = icon
class GameAssetDownloader(private val owner: BrameTiaRepositoryImpl, private val dto: BrameTiaDto, private val kind: Int) {

    suspend fun invokeSuspend() = when (kind) {
        0 -> {
            val item = dto.metaData.assets.horizontalBanners.first()
            val resource = owner.cache.getHorizontalBannerFile(dto.gameId, item.type)
            download(resource, item.url)
        }

        1 -> {
            val item = dto.metaData.assets.verticalBanners.first()
            val resource = owner.cache.getVerticalBannerFile(dto.gameId, item.type)
            download(resource, item.url)
        }

        else -> {
            val item = dto.metaData.assets.gameIcons.first()
            val resource = owner.cache.getIconFile(dto.gameId, item.type)
            download(resource, item.url)
        }
    }

    private suspend fun download(file: File, url: String): File? {
        // Any existing file counts as cached, so no request is made.
        if (!file.exists()) {
            val service = owner.client.getApi()
            val call = service.download(url)
            val body = BrameTiaRepositoryImpl.executeSafely(call).body()
            // A null body or a failed write returns null and leaves no file.
            if (body == null || BrameTiaRepositoryImpl.writeBodyToFile(body, file).isFailure) return null
        }
        return file
    }
}
