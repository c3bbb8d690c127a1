package com.samsung.android.coverstar.model.net

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The games catalog server: the catalog (a JSON array of games) and any file it links to.
 */
interface GameSnacksApi {
    @GET("catalog")
    fun getGameCatalog(): Call<ResponseBody>

    @GET
    fun download(@Url url: String): Call<ResponseBody>
}
