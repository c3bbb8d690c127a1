package app.cache.pagestate

/** The cancel button: leave the editor without saving. */
object Cancel : StickerEvent
