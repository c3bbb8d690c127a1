/*
 * Serializable navigation route for the editor screen, carrying an optional id.
 */
package app.settings2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.samsung.android.rennetia.presentation.settings.Editor")
data class Editor(val id: String? = null)
