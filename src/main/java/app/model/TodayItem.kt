package app.model

import android.annotation.SuppressLint
import app.matrix.Color2
import app.matrix.ColorUtils
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * When no id is given, each item gets a new random UUID string, so default-constructed items
 * receive distinct ids.
 */
@Serializable
@SuppressLint("UnsafeOptInUsageError")
data class TodayItem(
    override val id: String = UUID.randomUUID().toString(),
    val itemTransform: ItemTransform? = null,
    val itemAlign: ItemAlign? = null,
    val layoutType: LayoutType = LayoutType.DEFAULT,
    val color: Int = ColorUtils.toArgb(Color2.defaultColor),
    val neon : Boolean = false,
    val fontFamily : String = "default"
) : EditConfig {
    override fun getTransform(): ItemTransform? {
        return itemTransform
    }

    override fun getCrop(): ItemAlign? {
        return itemAlign
    }

}
