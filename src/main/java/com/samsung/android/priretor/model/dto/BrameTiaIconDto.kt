/*
 * Gson-mapped image entry shared by game icons and both banner lists: size, URL and type.
 */
package com.samsung.android.priretor.model.dto

import com.google.gson.annotations.SerializedName

data class BrameTiaIconDto(
    @SerializedName("size") var size: BrameTiaSizeDto,
    @SerializedName("url") var url: String,
    @SerializedName("type") var type: String

)
