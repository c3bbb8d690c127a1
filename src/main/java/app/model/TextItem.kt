package app.model

import android.annotation.SuppressLint
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * A missing id gets a fresh random UUID, including on decode, so it differs on every load.
 */
@Serializable
@SuppressLint("UnsafeOptInUsageError")
data class TextItem(
    override val id: String = UUID.randomUUID().toString(),
    val itemTransform: ItemTransform? = null,
    val itemAlign: ItemAlign? = null,
    val text: String = "",
    val fontSize: Int = 50,
    val fontWeight: String = "Normal",
    val color: Int = x1.d0_2.s(x1.o_2.c),
    val neon: Boolean = false,
    val fontFamily: String = "default",
) : EditConfig {
    /**
     * Both overrides return null while the matching field keeps its default.
     */
    override fun getTransform(): ItemTransform? = itemTransform

    override fun getCrop(): ItemAlign? = itemAlign
}
