/*
 * Holds one serializable text item with a title, a target date string, a color, a neon flag and a
 * font family. It also holds an optional transform and alignment, which it exposes through the
 * EditConfig and TextBasedItem interfaces.
 */
package app.model

import android.annotation.SuppressLint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.TextBasedItem

/**
 * id defaults to a fresh random UUID string, so items built without an id do not share one. color
 * defaults to opaque white as an ARGB Int.
 */
@Serializable
@SerialName("com.samsung.android.rennetia.data.model.DDayItem")
@SuppressLint("UnsafeOptInUsageError")
data class DDayItem(
    override val id: String = UUID.randomUUID().toString(),
    val itemTransform: ItemTransform? = null,
    val itemAlign: ItemAlign? = null,
    val title: String = "",
    val targetDate: String = "",
    val color: Int = Color.White.toArgb(),
    val neon: Boolean = false,
    override val fontFamily: String = "default"
) : EditConfig, TextBasedItem {
    /**
     * transform and crop only forward itemTransform and itemAlign, so they are null unless those
     * were given at construction.
     */
    override val transform: ItemTransform?
        get() = itemTransform

    override val crop: ItemAlign?
        get() = itemAlign
}
