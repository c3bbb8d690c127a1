package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A sticker is an emoji glyph or one of the app's sticker images (named rennetia_stickerN). */
@Serializable
@SerialName("com.samsung.android.rennetia.data.model.StickerType")
enum class StickerType { EMOJI, ICON }
