package app.cache.pagestate

/** Adds a new text item and opens its editor. */
object AddText : StickerEvent
