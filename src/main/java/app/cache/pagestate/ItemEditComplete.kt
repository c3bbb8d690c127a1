/*
 * Event carrying an item id and its optional edit config.
 */
package app.cache.pagestate

import app.model.EditConfig

data class ItemEditComplete(
    @JvmField val id: String,
    @JvmField val item: EditConfig?,
) : StickerEvent
