/*
 * Renders a picker inside an AnimatedVisibility scope. The starting page comes from matching
 * selectedName against the item ids, and the page count is read from anchor. The picker state and
 * a remembered SwitchLambda handler wrapping onSelect are handed to PickerContent.ObserveIndex.
 * CloseIconAnimator then draws the items with that same state, the clip threshold and the enabled
 * flag.
 */
package floatingpanel

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.allapps.viewdata.SwitchLambda
import kotlinx.collections.immutable.ImmutableList
import app.model.WidgetConfig
import app.rennetia.CloseIconAnimator
import app.rennetia.PickerContent

private class AnimatedVisibilityContent(
    private val items: ImmutableList<WidgetConfig>,
    private val anchor: ImmutableList<*>,
    private val onSelect: (String) -> Unit,
    private val threshold: Float,
    private val enabled: Boolean,
    private val selectedName: String
) {

    /**
     * As an operator extension it is called as content() inside an AnimatedVisibilityScope. With
     * item ids a, b, c, selectedName "c" starts on page 2, and an unknown name starts on page 0.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // Find the initial index, guarding against -1 from indexOfFirst.
        val index = items.indexOfFirst { it.id == selectedName }.let { if (it == -1) 0 else it }

        // remember the state for the picker's scroll position
        val pickerState = PickerContent.rememberPickerState(initialPage = index) {
            // The page count follows anchor.size, not items.size.
            anchor.size
        }

        // Remember the selection handler
        val onDone = remember(onSelect, anchor) {
            // The handler is rebuilt only when onSelect or anchor changes.
            SwitchLambda(14, onSelect, anchor)
        }
        // Observe the state and trigger the callback
        PickerContent.ObserveIndex(pickerState, onDone)

        // animated container
        CloseIconAnimator.Animate(
            modifier = Modifier,
            scrollState_Picker = pickerState,
            clipThreshold = threshold,
            visible = enabled,
            options = items
        )
    }
}
