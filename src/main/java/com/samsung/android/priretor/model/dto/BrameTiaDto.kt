/*
 * Gson-mapped record pairing a game id with the metadata object read from the "metadata" key.
 */
package com.samsung.android.priretor.model.dto

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class BrameTiaDto(
    @SerializedName("gameId") val gameId: String,
    @SerializedName("metadata") val metaData: BrameTiaMetaDataDto
)
