package app.info

import android.os.Parcel
import app.animation.GameSyncTask
import app.deviceid.DeviceIdServiceProxy
import app.gamecache.EnabledAppRepository
import app.gamecache.GameRepository
import app.gamecache.BrameTiaRemoteDataSource
import app.brametia.BrameTiaManager
import app.network.RemoteResponseBody
import com.google.gson.Gson
import com.samsung.android.coverstar.model.source.`BrameTiaRemoteDataSource$getGamesFromServer$2$1$1`
import java.io.File
import kotlinx.coroutines.CoroutineScope

// Runs one of several background jobs on the given target, selected by kind
class BackgroundFetchTask(val target: Any, val kind: Int) : suspend (CoroutineScope) -> Any? {

    /**
     * Kinds 0 to 4 each pick a job, and any other kind refreshes a BrameTiaManager. A target of
     * the wrong type for its kind throws ClassCastException.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (kind) {
            0 -> {
                // Reads the device id over the binder of the device id service
                val service = (target as DeviceIdProvider).deviceIdService
                // Yields null without any transaction when no service is bound.
                if (service != null) {
                    val proxy = service as DeviceIdServiceProxy
                    val data = Parcel.obtain()
                    val reply = Parcel.obtain()
                    try {
                        data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService")
                        proxy.remote.transact(1, data, reply, 0)
                        // Rethrows an exception written by the remote side before the string
                        // result is read.
                        reply.readException()
                        reply.readString()
                    } finally {
                        // Both parcels go back to the pool even when the transaction throws.
                        reply.recycle()
                        data.recycle()
                    }
                } else {
                    null
                }
            }
            1 -> {
                val task = target as GameSyncTask
                // Releases the key only when nothing is pending. This job always yields Unit.
                if (task.pending.isEmpty()) {
                    task.owner.registry.release(task.key)
                }
                Unit
            }
            2 -> (target as GameRepository).loadGames()
            3 -> (target as EnabledAppRepository).loadEnabledApps()
            4 -> {
                val source = target as BrameTiaRemoteDataSource
                // A failure while fetching, writing or parsing yields an empty list instead of
                // throwing.
                runCatching {
                    val dir = File(source.storage.context.filesDir, "brametia")
                    dir.mkdirs()
                    val catalogFile = File(dir, "samsung_catalog.json")
                    val body: RemoteResponseBody? = BrameTiaRemoteDataSource.execute(source.apiProvider.api().getGameCatalog()).body()
                    // With a null body, a catalog file left from an earlier run is still read
                    // below.
                    body?.let { BrameTiaRemoteDataSource.writeToFile(it, catalogFile) }
                    // Falls back to an empty list when no catalog was stored
                    if (catalogFile.exists()) {
                        Gson().fromJson<List<Any?>>(catalogFile.readText(), `BrameTiaRemoteDataSource$getGamesFromServer$2$1$1`().type)!!
                    } else {
                        emptyList()
                    }
                }.getOrDefault(emptyList())
            }
            else -> {
                BrameTiaManager.refresh(target as BrameTiaManager)
                Unit
            }
        }
    }
}
