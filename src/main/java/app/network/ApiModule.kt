package app.network

import android.content.Context
import android.net.ConnectivityManager
import com.samsung.android.coverstar.model.net.GameSnacksApi
import network.ApiException
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.net.InetAddress

/**
 * Builds the catalog server's API. Its address is the setting brametia.api.url (a system
 * property); it must name this machine (loopback), like every file URL the catalog gives.
 */
class ApiModule(val context: Context) {

    val api: GameSnacksApi by lazy {
        val builder = Retrofit.Builder().baseUrl(System.getProperty("brametia.api.url", "http://localhost:8080/"))
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.addInterceptor { chain ->
            val connectivity = context.getSystemService(ConnectivityManager::class.java)
            if (connectivity?.activeNetwork == null) throw ApiException("No network")
            // Checked per call, since download URLs come from the catalog.
            val host = chain.request().url.host
            if (!InetAddress.getAllByName(host).all { it.isLoopbackAddress }) throw ApiException("Not a loopback host: $host")
            chain.proceed(chain.request())
        }
        builder.client(clientBuilder.build())
            .build()
            .create(GameSnacksApi::class.java)
    }
}
