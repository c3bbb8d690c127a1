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

/**
 * Renders the editor that matches the type of the config being shown, with the fonts read from the
 * editor state.
 */
internal class ContentSwitcher(
    private val viewModel: EditorState,
    private val onAction: (EditConfig) -> Unit
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, target: EditConfig) {
        val availableFonts = viewModel.availableFonts

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Both the action and the dismiss callbacks hand the same target back to onAction. Any
            // config other than these three types gets an empty Spacer.
            when (target) {
                is TextItem -> {
                    TextItemEditor(
                        item = target,
                        fonts = availableFonts,
                        onAction = { onAction(target) },
                        onDismiss = { onAction(target) }
                    )
                }

                is DDayItem -> {
                    DDayItemEditor(
                        item = target,
                        fonts = availableFonts,
                        onAction = { onAction(target) },
                        onDismiss = { onAction(target) }
                    )
                }

                is TodayItem -> {
                    TodayItemEditor(
                        item = target,
                        fonts = availableFonts,
                        onAction = { onAction(target) },
                        onDismiss = { onAction(target) }
                    )
                }

                else -> Spacer(Modifier)
            }
        }
    }
}
