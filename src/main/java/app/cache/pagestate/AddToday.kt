package app.cache.pagestate

/** Adds a new date item that counts from today and opens its editor. */
object AddToday : StickerEvent
