/*
 * A serializable text item whose transform and crop properties simply return the stored
 * itemTransform and itemAlign.
 */
package app.model

import android.annotation.SuppressLint
import app.matrix.Color2
import androidx.compose.ui.graphics.toArgb
import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.TextBasedItem

@Serializable
@SerialName("com.samsung.android.rennetia.data.model.TodayItem")
@SuppressLint("UnsafeOptInUsageError")
data class TodayItem(
    override val id: String = UUID.randomUUID().toString(),
    val itemTransform: ItemTransform? = null,
    val itemAlign: ItemAlign? = null,
    val layoutType: TodayLayoutType = TodayLayoutType.DEFAULT,
    val color: Int = Color2.textPrimary.toArgb(),
    val neon : Boolean = false,
    override val fontFamily : String = "default"
) : EditConfig, TextBasedItem {
    override val transform: ItemTransform?
        get() = itemTransform

    override val crop: ItemAlign?
        get() = itemAlign

}
