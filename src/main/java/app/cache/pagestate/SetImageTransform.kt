package app.cache.pagestate

import app.model.ImageTransform

/** The background image moved or zoomed to this transform. */
data class SetImageTransform(val imageTransform: ImageTransform) : StickerEvent
