/*
 * Shows a selectable list of sticker items under a title when the flag is true, and otherwise an
 * empty spacer. Both take the given height, so the panel keeps its size when the list is hidden.
 */
package app.cache.pagestate

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.model.StickerItem

@Composable
private fun AnimatedContentScope.AnimatedPanelContent(
  state: Boolean,
  gaugeItems: List<StickerItem>,
  title: String,
  onSelect: (StickerItem) -> Unit,
  height: Dp,
  modifier: Modifier,
) {
  Box(
    modifier = Modifier.fillMaxWidth(),
  ) {
    if (state) {
      SelectableItemList(
        gaugeItems,
        title,
        onSelect,
        Modifier.fillMaxWidth().height(height),
      )
    } else {
      // Only this branch uses the caller's modifier. The list branch builds its own full-width
      // modifier.
      Spacer(modifier.height(height))
    }
  }
}
