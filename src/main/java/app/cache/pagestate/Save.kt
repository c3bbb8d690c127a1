package app.cache.pagestate

/** The save button: capture the thumbnail, then store the widget. */
object Save : StickerEvent
