/*
 * Gson-mapped game details: name, version, text, image assets, game URL, genres and a default
 * flag.
 */
package com.samsung.android.priretor.model.dto

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

/**
 * Only descriptions is declared nullable, but Gson can still leave a non-null field null when its
 * key is missing.
 */
@Keep
data class BrameTiaMetaDataDto(
    @SerializedName("name") val name: String,
    @SerializedName("version") val version: String,
    @SerializedName("description") val description: String,
    @SerializedName("assets") val assets: BrameTiaAssetsDto,
    @SerializedName("gameUrl") val gameUrl: String,
    @SerializedName("genres") val genres: List<String>,
    @SerializedName("descriptions") val descriptions: Map<String, String>?,
    @SerializedName("default") val default: Boolean
)
