/*
 * Removal event carrying only the id of the sticker to remove.
 */
package app.cache.pagestate

data class RemoveItem(val id: String) : StickerEvent
