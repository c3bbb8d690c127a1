package app.cache.pagestate

/** A tap beside the items: no item is focused any more. */
object ClearFocus : StickerEvent
