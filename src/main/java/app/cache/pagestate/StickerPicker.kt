package app.cache.pagestate

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model.TodayItem
import editor.AddSticker

/**
 * The editor screen's sticker sheet over the editor state: a sticker is added as it is; of the item
 * palette, the D-day adds a date item and today's date a today item, each opening its editor, and
 * the photo opens the gallery. Closing the sheet hides it.
 */
@Composable
fun StickerPicker(modifier: Modifier, state: EditorState, onEvent: (StickerEvent) -> Unit) {
  showStickerPicker(
    modifier = modifier,
    onDefaultSelect = { entry ->
      when (entry) {
        GalleryIdle -> onEvent(AddToday)
        GalleryLoading -> onEvent(PickGallery)
        GalleryError -> {
          // A new item goes in through the finished-edit event, then its editor opens.
          val item = TodayItem()
          onEvent(ItemEditComplete(item.id, item))
          onEvent(FocusItem(item.id))
        }
      }
    },
    onStickerItemSelect = { onEvent(AddSticker(it)) },
    stickers = state.stickers,
    onDismiss = { onEvent(ShowSticker(false)) },
  )
}
