package app.cache.pagestate

import androidx.compose.ui.graphics.Color
import app.model.EditConfig
import app.model.ImageTransform
import app.model.StickerItem
import kotlinx.collections.immutable.ImmutableList

data class EditorState(
  val id: String,
  val backgroundColor: Color,
  val backgroundImageName: String?,
  val backgroundImageTransform: ImageTransform,
  val focusedItem: EditConfig?,
  val items: ImmutableList<EditConfig>,
  val savingInProgress: Boolean,
  val availableFonts: ThumbnailConfig,
  val workingItem: EditConfig?,
  val showItemPalette: Boolean,
  val showStickerPicker: Boolean,
  val stickers: List<StickerItem>,
) : UiState {

  /**
   * Written out by hand. A property added to the constructor must be added here too, or it won't
   * show in this output.
   */
  override fun toString(): String {
    return "EditorState(id=$id, backgroundColor=$backgroundColor, " +
           "backgroundImageName=$backgroundImageName, backgroundImageTransform=$backgroundImageTransform, " +
           "focusedItem=$focusedItem, items=$items, savingInProgress=$savingInProgress, " +
           "availableFonts=$availableFonts, workingItem=$workingItem, " +
           "showItemPalette=$showItemPalette, showStickerPicker=$showStickerPicker, " +
           "stickers=$stickers)"
  }
}
