package app.cache.pagestate

import androidx.compose.ui.graphics.ImageBitmap

/** The captured thumbnail of the widget being saved; null when the capture failed. */
data class CaptureThumbnail(val bitmap: ImageBitmap?) : StickerEvent
