/*
 * Picks an editing overlay for an edit config by its runtime type and draws it centred in a box
 * that fills the available space. It is called with an animated content scope and the current
 * target, so each change of target swaps the editor shown. The scope itself is not used here. All
 * three editors read the same font list from the editor state and pass their result to one
 * callback.
 */
package app.cache.pagestate

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.model.DDayItem
import app.model.EditConfig
import app.model.TextItem
import app.model.TodayItem

internal class ContentSwitcher(
    private val viewModel: EditorState,
    private val onAction: (EditConfig) -> Unit
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, target: EditConfig) {
        // Read once per composition and shared by whichever editor is shown.
        val availableFonts = viewModel.availableFonts

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The editor hands the edited item back to onAction when it closes; fonts not yet loaded
            // leave it open. Any config other than these three types gets an empty Spacer.
            when (target) {
                is TextItem -> {
                    // Font load failures are ignored here, as each of the three editors gets an
                    // empty handler.
                    textEditOverlay(
                        textItem = target,
                        availableFonts = availableFonts,
                        onDismiss = { onAction(it) },
                        onFontsLoadFailed = {}
                    )
                }

                is DDayItem -> {
                    FontItemDialog(
                        item = target,
                        availableFonts = availableFonts,
                        onDismiss = { onAction(it) },
                        onFontsLoadFailed = {}
                    )
                }

                is TodayItem -> {
                    ShowFontItemSheet(
                        item = target,
                        availableFonts = availableFonts,
                        onDismiss = { onAction(it) },
                        onFontsLoadFailed = {}
                    )
                }

                else -> Spacer(Modifier)
            }
        }
    }
}
