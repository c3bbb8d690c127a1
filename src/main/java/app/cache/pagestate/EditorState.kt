/*
 * Holds the editor screen's UI state: the background colour, image and transform, the placed
 * items, the focused and working items, the available fonts, the stickers, and flags for saving
 * and for which panel or picker is shown. As a data class it compares by value, so a copy with any
 * field changed is a distinct state.
 */
package app.cache.pagestate

import androidx.compose.ui.graphics.Color
import app.matrix.Color2
import app.model.EditConfig
import app.model.FontInfo
import app.model.ImageTransform
import app.model.StickerItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import mvi.UiState

/**
 * Every field has a default, so EditorState() gives an editor with no items, no focus and no
 * background image.
 */
data class EditorState(
  val id: String = "",
  val backgroundColor: Color = Color2.background,
  val backgroundImageName: String? = null,
  val backgroundImageTransform: ImageTransform = ImageTransform(),
  val focusedItem: EditConfig? = null,
  val items: PersistentList<EditConfig> = persistentListOf(),
  val savingInProgress: Boolean = false,
  val availableFonts: ImmutableList<FontInfo> = persistentListOf(),
  val workingItem: EditConfig? = null,
  val showItemPalette: Boolean = false,
  val showStickerPicker: Boolean = false,
  val stickers: List<StickerItem> = emptyList(),
) : UiState {

  /**
   * Overriding toString replaces the generated one, so a newly added field must be added here by
   * hand to appear in the output.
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
