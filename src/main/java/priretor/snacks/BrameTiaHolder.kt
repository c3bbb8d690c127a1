/*
 * Creates the ApiModule's api on the first getApi() call and returns that one instance afterwards.
 */
package priretor.snacks

import android.content.Context

import app.network.ApiModule
import com.samsung.android.coverstar.model.net.GameSnacksApi

class BrameTiaHolder(private val context: Context) {

    private val service by lazy {
        ApiModule(context).api
    }

    fun getApi(): GameSnacksApi = service
}
