package app.rennetia

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Each entry in items becomes one dropdown row. selectedState is shared by every row's click
 * action.
 */
class RenneTiaDropdownMenuContent(val items: List<OverflowMenuAction>, val selectedState: MutableState<Boolean>) {

    @Composable
    operator fun invoke(scope: ColumnScope) {

            // A list with one item gets the edge padding both above and below, since its index is
            // both 0 and lastIndex.
            items.forEachIndexed { index, item ->
                // the first and last items get extra padding at the outer edge
                val modifier = Modifier
                    .padding(top = if (index == 0) edgePadding else 0.dp, bottom = if (index == items.lastIndex) edgePadding else 0.dp)
                    .height(itemHeight)
                    .padding(start = itemStartPadding, end = itemEndPadding)
                // A new click action is made when the item changes; otherwise the stored action is
                // reused. It closes the menu, then runs the item's action.
                val onClick = remember(item) {
                    {
                        selectedState.value = false
                        item.onClick()
                    }
                }
                DropdownMenuItem(
                    text = { Text(item.label) },
                    onClick = onClick,
                    modifier = modifier
                )
            }
    }

    private companion object {
        val edgePadding = 8.dp
        val itemHeight = 48.dp
        val itemStartPadding = 12.dp
        val itemEndPadding = 12.dp
    }
}
