package app.model

import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
data class StickerItem(
    override val id: String = UUID.randomUUID().toString(),

    @Serializable(with = ItemTransformSerializer::class)
    val itemTransform: ItemTransform? = null,

    val itemAlign: ItemAlign? = null,

    val sticker: String = "",

    val stickerType: StickerType
) : EditConfig {
    /**
     * Exposes the stored fields through EditConfig: transform reads itemTransform, crop reads
     * itemAlign.
     */
    override val transform: ItemTransform?
        get() = itemTransform
    override val crop: ItemAlign?
        get() = itemAlign

    /**
     * Leaves itemTransform and itemAlign null and draws a fresh random id per call.
     */
    constructor(sticker: String, stickerType: StickerType): this(
        id = UUID.randomUUID().toString(),
        sticker = sticker,
        stickerType = stickerType
    )

}
