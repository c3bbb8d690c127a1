package convert

import app.model.ImageTransform
import app.model.WidgetConfig
import app.model.WidgetConfigLegacy

/**
 * A widget of the first format in the current one. The first format laid the background out in dp
 * on a 280 dp cover, so its offsets are scaled to pixels; its text settings held colours only and
 * no text, so no text item carries over.
 */
fun WidgetConfigLegacy.convertLegacy(scalingFactor: Float, coverRatio: Float): WidgetConfig = WidgetConfig(
    id = id,
    backgroundColor = backgroundColor,
    backgroundImageName = backgroundImageName,
    thumbnailImageName = thumbnailImageName,
    imageTransform = ImageTransform(
        imageTransform.scale,
        imageTransform.offsetX * scalingFactor,
        imageTransform.offsetY * scalingFactor,
        imageTransform.rotation
    ),
    lastImageSelectTime = lastImageSelectTime,
    coverRatio = coverRatio,
)
