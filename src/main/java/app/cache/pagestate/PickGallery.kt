package app.cache.pagestate

/** The photo button: open the gallery to pick the background image. */
object PickGallery : StickerEvent
