package com.samsung.android.priretor.model.dto

import com.google.gson.annotations.SerializedName

import annotations.ButtonSide

/**
 * All three lists reuse BrameTiaIconDto, so icons and banners carry the same fields.
 */
@ButtonSide
data class BrameTiaAssetsDto(
    @SerializedName("gameIcons") val gameIcons: List<BrameTiaIconDto>,
    @SerializedName("horizontalBanners") val horizontalBanners: List<BrameTiaIconDto>,
    @SerializedName("verticalBanners") val verticalBanners: List<BrameTiaIconDto>
)
