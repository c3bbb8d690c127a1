/*
 * Event carrying an item id and its new transform.
 */
package app.cache.pagestate

import app.model.ItemTransform

data class ItemTransformChanged(
    @JvmField val id: String,
    @JvmField val transformInfo: ItemTransform,
) : StickerEvent
