/*
 * Draws the selector's app bar with a fixed settings title. The back arrow calls navigateUp
 * directly, while the actions slot passes onUiEvent and showStoreAction on to TopBarActionsLambda,
 * which decides what to draw.
 */
package app.prilevia

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.samsung.android.almenex.R

/** The selector's top bar: back leaves the screen; the store action when the caller shows it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SelectorTopBar(
    navigateUp: () -> Unit,
    showStoreAction: Boolean,
    onUiEvent: (SelectorEvent) -> Unit
) {
    TopAppBar(
        title = { Text(stringResource(R.string.str_rennetia_action_settings)) },
        navigationIcon = {
            IconButton(onClick = navigateUp) {
                // The arrow is an auto-mirrored icon, so it flips in right-to-left layouts;
                // accessibility services read out its description string.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.str_rennetia_back))
            }
        },
        actions = { TopBarActionsLambda(onUiEvent, showStoreAction) }
    )
}
