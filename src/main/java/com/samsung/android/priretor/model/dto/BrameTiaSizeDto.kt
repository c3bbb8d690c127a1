/*
 * Width and height integers that Gson fills from an icon's size object.
 */
package com.samsung.android.priretor.model.dto

import com.google.gson.annotations.SerializedName

data class BrameTiaSizeDto(
    @SerializedName("width") var width: Int,
    @SerializedName("height") var height: Int
)
