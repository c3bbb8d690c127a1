package com.samsung.android.jalronex.model

import com.google.gson.annotations.SerializedName

/**
 * Uygulama izgarası (JalroNex) verisi.
 *
 * @property userId   Uygulamanın ait olduğu kullanıcı kimliği
 * @property packageName Uygulamanın paket adı
 */
data class JalroNexItem(
    @field:SerializedName("userId") val userId: Int,
    @field:SerializedName("packageName") val packageName: String
)
