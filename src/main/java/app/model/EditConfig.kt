package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Sealed, so the plugin serializes it over its four item kinds, each tagged with its serial name.
@Serializable
@SerialName("com.samsung.android.rennetia.data.model.RenneTiaItem")
sealed interface EditConfig {

    val crop: ItemAlign?
    val id: String

    val transform: ItemTransform?
}
