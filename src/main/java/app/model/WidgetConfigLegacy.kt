/*
 * Serializable widget settings with a default for every field, so a decoder can fill absent keys.
 * By default textConfigs holds the keys firstLine and secondLine, each pairing a preset ARGB color
 * with a number (246 and 230).
 */
package app.model

import android.annotation.SuppressLint
import app.matrix.Color2
import app.matrix.ColorUtils
import java.util.UUID
import kotlinx.serialization.Serializable

@SuppressLint("UnsafeOptInUsageError")
@Serializable
data class WidgetConfigLegacy(
    val version: Int = 1,
    val id: String = UUID.randomUUID().toString(),
    val backgroundColor: Int = ColorUtils.toArgb(Color2.DEFAULT_BACKGROUND),
    val backgroundImageName: String? = null,
    val thumbnailImageName: String? = null,
    val imageTransform: ImageTransform = ImageTransform(),
    val lastImageSelectTime: Long = 0L,
    val textConfigs: Map<String, TextConfigLegacy> = mapOf(
        "firstLine" to TextConfigLegacy(ColorUtils.toArgb(Color2.FIRST_LINE), 246),
        "secondLine" to TextConfigLegacy(ColorUtils.toArgb(Color2.SECOND_LINE), 230)
    )
) {
}
