package app.cache.pagestate

/** A tap on the item with this id: it gets the focus, and a text or date item opens its editor. */
data class FocusItem(val itemId: String) : StickerEvent
