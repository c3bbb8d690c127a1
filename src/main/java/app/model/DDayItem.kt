package app.model

import android.annotation.SuppressLint
import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
@SuppressLint("UnsafeOptInUsageError")
data class DDayItem(
    override val id: String = UUID.randomUUID().toString(),
    val itemTransform: ItemTransform? = null,
    val itemAlign: ItemAlign? = null,
    val title: String = "",
    val targetDate: String = "",
    val color: Int = x1.d0_2.s(x1.o_2.c),
    val neon: Boolean = false,
    val fontFamily: String = "default"
) : EditConfig {
    /**
     * Exposes itemTransform and itemAlign through EditConfig; either may be null.
     */
    override val transform: ItemTransform?
        get() = itemTransform

    override val crop: ItemAlign?
        get() = itemAlign
}
