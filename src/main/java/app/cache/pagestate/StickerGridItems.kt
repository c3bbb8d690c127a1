package app.cache.pagestate

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.ui.Modifier
import app.model.StickerItem

/**
 * The cells of the sticker sheet: the item palette's entries (tabs) first, then the stickers, each
 * a square that picks itself when tapped.
 */
fun LazyGridScope.stickerGridItems(
  stickers: List<StickerItem>,
  onDefaultSelect: (GalleryState) -> Unit,
  onStickerItemSelect: (StickerItem) -> Unit,
) {
  items(tabs) { state ->
    showItemSheet(Modifier.aspectRatio(1f), state) { onDefaultSelect(state) }
  }
  items(stickers, key = { it.id }) { sticker ->
    showStickerSheet(Modifier.aspectRatio(1f), { onStickerItemSelect(sticker) }, sticker)
  }
}
