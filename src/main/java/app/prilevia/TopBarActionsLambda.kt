/*
 * When showStoreAction is true, adds a single overflow menu entry to the top bar row; choosing it
 * sends the GoToStore event through the given callback.
 */
package app.prilevia

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.rennetia.ActionMenu
import app.rennetia.OverflowMenuAction
import com.samsung.android.almenex.R

@Composable
internal fun RowScope.TopBarActionsLambda(
    onGoToStore: (SelectorEvent) -> Unit,
    showStoreAction: Boolean
) {
    if (showStoreAction) {
        val text = stringResource(R.string.app_tray_go_to_store)
        // Remembered per callback, so the menu item keeps the same click lambda across
        // recompositions.
        val onClick = remember(onGoToStore) { { onGoToStore(GoToStore) } }
        ActionMenu(items = listOf(OverflowMenuAction(text, onClick)))
    }
}
