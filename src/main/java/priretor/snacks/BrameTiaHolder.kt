package priretor.snacks

import android.content.Context

import com.samsung.android.coverstar.model.net.GameSnacksApi

class BrameTiaHolder(private val context: Context) {

    /**
     * Built on first getApi call and reused for the holder's whole lifetime.
     */
    private val api by lazy {
        GameSnacksApi.create()
    }

    fun getApi(): GameSnacksApi = api
}
