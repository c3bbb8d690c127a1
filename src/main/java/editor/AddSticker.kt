/*
 * Event that adds a copy of the sticker under a fresh random id, so the same sticker can be placed
 * more than once.
 */
package editor

import app.cache.pagestate.StickerEvent
import app.model.StickerItem

data class AddSticker(val sticker: StickerItem) : StickerEvent
