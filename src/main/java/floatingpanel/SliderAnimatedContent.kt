/*
 * Chooses, at each composition, between a BrightnessRow showing state.extPanelSettings.brightness
 * and a RenneTiaPanel showing state.extPanelSettings.active, with showBorder deciding which.
 * Callbacks and flags are forwarded as given, and state is only read, never written. caseIndex
 * matters only for the brightness row.
 */
package floatingpanel

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.c
import androidx.compose.runtime.Composable

/** AnimatedContent body: shows the brightness row or the flip-shot panel depending on the target state. */
class SliderAnimatedContent(
    val state: FloatingPanelState,
    val onValueChange: (Float) -> Unit,
    val onValueChangeFinished: () -> Unit,
    val onDragStart: (Float) -> Unit,
    val enabled: Boolean,
    val onDragEnd: () -> Unit,
    val onTap: () -> Unit,
    val content: () -> Unit,
    val caseIndex: Int
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, showBorder: Boolean) {
        // Index 0 is the only case that passes a modifier; 1, -1 or any other value goes to the
        // else branch.
        when (caseIndex) {
            0 -> {
                if (showBorder) {
                    // onDragStart, a (Float) -> Unit, fills BrightnessRow's onTap parameter, and
                    // onValueChangeFinished also reaches the panel branch.
                    BrightnessRow(
                        modifier = c.k(0.0f, 320f, 1),
                        value = state.extPanelSettings.brightness,
                        onValueChange = onValueChange,
                        onValueChangeFinished = onValueChangeFinished,
                        onTap = onDragStart
                    )
                } else {
                    // The third argument is the literal false in both branches; this class's onTap
                    // goes to the panel, not to the row.
                    RenneTiaPanel(
                        enabled,
                        state.extPanelSettings.active,
                        false,
                        onDragEnd,
                        onTap,
                        onValueChangeFinished,
                        content
                    )
                }
            }
            else -> {
                if (showBorder) {
                    // Omitting modifier makes BrightnessRow use its default value.
                    BrightnessRow(
                        value = state.extPanelSettings.brightness,
                        onValueChange = onValueChange,
                        onValueChangeFinished = onValueChangeFinished,
                        onTap = onDragStart
                    )
                } else {
                    RenneTiaPanel(
                        enabled,
                        state.extPanelSettings.active,
                        false,
                        onDragEnd,
                        onTap,
                        onValueChangeFinished,
                        content
                    )
                }
            }
        }
    }
}
