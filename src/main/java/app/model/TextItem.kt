/*
 * Serializable text element that plugs into EditConfig and TextBasedItem, exposing its optional
 * transform and alignment through the interfaces' transform and crop properties.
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
 * kotlinx.serialization records this serial name, not the Kotlin class name, as the polymorphic
 * type tag, so changing it changes the encoded form. Each instance built without an id gets a
 * fresh random UUID.
 */
@Serializable
@SerialName("com.samsung.android.rennetia.data.model.TextItem")
@SuppressLint("UnsafeOptInUsageError")
data class TextItem(
    override val id: String = UUID.randomUUID().toString(),
    val itemTransform: ItemTransform? = null,
    val itemAlign: ItemAlign? = null,
    val text: String = "",
    val fontSize: Int = 50,
    val fontWeight: String = "Normal",
    val color: Int = Color.White.toArgb(),
    val neon: Boolean = false,
    override val fontFamily: String = "default",
) : EditConfig, TextBasedItem {
    /**
     * Null when no itemTransform was given.
     */
    override val transform: ItemTransform? get() = itemTransform

    /**
     * Returns the ItemAlign value under the crop name; null when unset.
     */
    override val crop: ItemAlign? get() = itemAlign
}
