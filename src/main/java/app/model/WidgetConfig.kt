/*
 * Defines the serializable widget settings: a version 2 form that keeps its content as an ordered
 * list of edit items, a version 1 form that keys text styles by line name, and a per-item offset,
 * scale and rotation. The file-level annotation makes every ImageTransform field go through
 * ImageTransformSerializer.
 */
@file:UseSerializers(ImageTransformSerializer::class)

package app.model

import android.annotation.SuppressLint
import app.matrix.Color2
import androidx.compose.ui.graphics.toArgb
import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

/**
 * Every default-built instance gets a new random id, and so does a decoded one whose id field is
 * absent.
 */
@Serializable
@SerialName("com.samsung.android.rennetia.data.model.WidgetConfig")
@SuppressLint("UnsafeOptInUsageError")
data class WidgetConfig(
    val version: Int = 2,
    val id: String = UUID.randomUUID().toString(),
    val backgroundColor: Int = Color2.background.toArgb(),
    val backgroundImageName: String? = null,
    val thumbnailImageName: String? = null,
    val imageTransform: ImageTransform = ImageTransform(),
    val lastImageSelectTime: Long = 0,
    val coverRatio: Float = 0.90458015f,
    val items: List<EditConfig> = emptyList(),
) {
    // 计算属性
    val firstLine: String?
        get() = items.filterIsInstance<TextItem>().getOrNull(0)?.text

    /**
     * Non-TextItem entries are skipped before indexing, so items [text A, other, text B] give B
     * here, and fewer than two text items give null.
     */
    val secondLine: String?
        get() = items.filterIsInstance<TextItem>().getOrNull(1)?.text
}

/**
 * Defaults style "firstLine" and "secondLine" with alpha 246 and 230.
 */
@Serializable
@SerialName("com.samsung.android.rennetia.data.model.WidgetConfigLegacy")
@SuppressLint("UnsafeOptInUsageError")
data class WidgetConfigLegacy(
    val version: Int = 1,
    val id: String = UUID.randomUUID().toString(),
    val backgroundColor: Int = Color2.background.toArgb(),
    val backgroundImageName: String? = null,
    val thumbnailImageName: String? = null,
    val imageTransform: ImageTransform = ImageTransform(),
    val lastImageSelectTime: Long = 0,
    val textConfigs: Map<String, TextConfig> = mapOf(
        "firstLine" to TextConfig(textColor = Color2.textPrimary.toArgb(), alpha = 246),
        "secondLine" to TextConfig(textColor = Color2.textSecondary.toArgb(), alpha = 230)
    ),
)

/**
 * The defaults mean zero offset, scale 1 and no rotation.
 */
@Serializable
@SerialName("com.samsung.android.rennetia.data.model.ItemTransform")
@SuppressLint("UnsafeOptInUsageError")
data class ItemTransform(
    val x: Float = 0f,
    val y: Float = 0f,
    val scale: Float = 1f,
    val rotation: Float = 0f,
)
