/*
 * Renders one font entry as a label button, marked selected when its name equals selectedKey, and
 * scrolls it into view when it becomes selected.
 */
package app.cache.pagestate

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.model.FontInfo

/**
 * Composable function to display a list item with autoscroll to selected state
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ListItemContent(
    items: List<FontInfo>,
    selectedKey: String,
    onSelect: (String) -> Unit,
    index: Int
) {
    val requester = remember { BringIntoViewRequester() }
    // index must lie within items, otherwise this throws IndexOutOfBoundsException.
    val item = items[index]
    val isSelected = selectedKey == item.name

    labelButton(
        item,
        isSelected = isSelected,
        onClick = { onSelect(item.name) },
        modifier = Modifier.bringIntoViewRequester(requester)
    )

    // Scroll to selected item when selection changes
    LaunchedEffect(isSelected) {
        // The effect restarts whenever isSelected flips and also runs on first composition, but it
        // scrolls only when isSelected is true, so deselection does nothing.
        if (isSelected) {
            requester.bringIntoView()
        }
    }
}
