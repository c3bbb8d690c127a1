package com.samsung.android.priretor.model.dto

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

/**
 * All three lists reuse BrameTiaIconDto, so icons and banners carry the same fields.
 */
@Keep
data class BrameTiaAssetsDto(
    @SerializedName("gameIcons") val gameIcons: List<BrameTiaIconDto>,
    @SerializedName("horizontalBanners") val horizontalBanners: List<BrameTiaIconDto>,
    @SerializedName("verticalBanners") val verticalBanners: List<BrameTiaIconDto>
)
