/*
 * Draws the widget editor's top app bar from the three values the class holds. Each pass reads
 * fadeState, so the whole bar, padded 32 dp on each side, fades with it. The back arrow calls
 * onNavigate directly. The two text buttons only pass the fixed Cancel or Save event to onAction,
 * which decides what happens. The bar's background follows the theme's background colour, and both
 * icon slots use onBackground.
 */
package app.rennetia

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.cache.pagestate.Cancel
import app.cache.pagestate.Save
import app.cache.pagestate.StickerEvent
import com.samsung.android.almenex.R

/**
 * The widget editor's top bar (SwitchLambda's kind 5): back, and the cancel and save actions.
 */
class EditorTopBarContent(
    private val fadeState: State<Float>,
    private val onNavigate: () -> Unit,
    private val onAction: (StickerEvent) -> Unit,
) {
    /**
     * TopAppBar is marked experimental in Material 3, so the call needs this opt-in.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // Reading fadeState.value here recomposes the bar on every fade change. For example, 0.5
        // draws the bar and all its buttons at half opacity.
        val modifier = Modifier
            .padding(horizontal = 32.dp)
            .alpha(fadeState.value)
        val containerColor = MaterialTheme.colorScheme.background
        // This is the same theme colour passed as the navigation icon colour, so the back arrow
        // and the action icons match.
        val contentColor = MaterialTheme.colorScheme.onBackground
        val colors = TopAppBarDefaults.topAppBarColors(
            containerColor = containerColor,
            navigationIconContentColor = MaterialTheme.colorScheme.onBackground,
            actionIconContentColor = contentColor
        )
        // Cancel and Save carry no data, so onAction alone decides what each one does.
        TopAppBar(
            // The title's own content is not in the files: the bar shows none.
            title = {},
            modifier = modifier,
            navigationIcon = {
                IconButton(onClick = onNavigate) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            },
            actions = {
                TextButton(onClick = { onAction(Cancel) }) { Text(stringResource(R.string.str_rennetia_cancel)) }
                TextButton(onClick = { onAction(Save) }) { Text(stringResource(R.string.str_rennetia_save)) }
            },
            colors = colors,
        )
    }
}
