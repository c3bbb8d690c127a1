/*
 * Describes a placed sticker with optional placement data, which it exposes as EditConfig's
 * transform and crop. The secondary constructor fills id with a new random UUID and leaves both
 * placement values null.
 */
package app.model

import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.samsung.android.rennetia.data.model.StickerItem")
data class StickerItem(
    override val id: String = UUID.randomUUID().toString(),

    val itemTransform: ItemTransform? = null,

    val itemAlign: ItemAlign? = null,

    val sticker: String = "",

    val stickerType: StickerType
) : EditConfig {
    override val transform: ItemTransform?
        get() = itemTransform
    override val crop: ItemAlign?
        get() = itemAlign

    constructor(sticker: String, stickerType: StickerType): this(
        id = UUID.randomUUID().toString(),
        sticker = sticker,
        stickerType = stickerType
    )

}
