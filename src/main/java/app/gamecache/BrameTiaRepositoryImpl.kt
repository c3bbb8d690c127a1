package app.gamecache

import android.content.Context
import android.util.Log
import androidx.lifecycle.k0_2
import app.common.coroutine.CoroutineLauncher
import app.common.coroutine.TextInputSessionHost
import app.info.BackgroundFetchTask
import app.messages.RemoteSnacksRepository
import com.samsung.android.priretor.model.dto.BrameTiaDto
import priretor.snacks.BrameTiaHolder
import network.ApiException
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import java.io.File
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class BrameTiaRepositoryImpl(
    context: Context,
    val client: BrameTiaHolder,
    val dispatcher: TextInputSessionHost,
) : RemoteSnacksRepository {

    val cache = GameFileStore(context)

    companion object {
        // Failed calls are turned into error responses with a code for the failure kind
        @JvmStatic
        fun executeSafely(call: Call<*>): Response<*> {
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
                Response.error<Any?>(code, ResponseBody.create(null, ""))
            }
        }

        @JvmStatic
        fun writeBodyToFile(body: ResponseBody, file: File): Result<Unit> {
            return runCatching {
                // Both streams are closed even when the copy throws; the failure comes back in the
                // Result and may leave a partly written file.
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        input.copyTo(output, 4096)
                        output.flush()
                    }
                }
            }
        }
    }

    override suspend fun fetchSnacks(request: ArrayList<*>): Any? =
        CoroutineLauncher.s(dispatcher, GameDataSaver(request, this, null))

    override suspend fun submitSnack(request: BrameTiaDto): Any? =
        CoroutineLauncher.s(dispatcher, k0_2(this, request, null))

    override suspend fun fetchTrending(): Any? =
        CoroutineLauncher.s(dispatcher, BackgroundFetchTask(this, null, 4))
}
