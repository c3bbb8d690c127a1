/*
 * Renders a card holding one 66 dp row with a label and a switch pushed to the end by a weighted
 * spacer. When the toggle is on, the label shows primaryText in the primary color; otherwise it
 * shows placeholderText. The row is clickable only when a click handler is supplied, and a click
 * fires a long-press haptic before onToggleClick. The switch gets onRangeChange directly.
 */
package app.rennetia

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.unit.dp

@Composable
fun RenneTiaCardRow(
    hapticFeedback: HapticFeedback,
    isToggleEnabled: Boolean,
    onRangeChange: (Boolean) -> Unit,
    primaryText: String,
    placeholderText: String,
    onToggleClick: (() -> Unit)?
) {
    RenneTiaCard {
        // The whole row is only clickable when a click handler is given
        var rowModifier: Modifier = Modifier
        if (onToggleClick != null) {
            // Clickable comes before fillMaxWidth, height and padding, so the touch area covers
            // the full 66 dp row including its horizontal padding.
            rowModifier = rowModifier.renneTiaClickable(LocalIndication.current) {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                onToggleClick()
            }
        }
        Row(
            modifier = rowModifier
                .fillMaxWidth()
                .height(66.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val displayText = if (isToggleEnabled) primaryText else placeholderText
            Text(
                text = displayText,
                color = if (isToggleEnabled) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onPrimaryContainer
                },
                style = MaterialTheme.typography.labelLarge
            )
            // Takes all width left after the text, which keeps the switch at the row's end for any
            // label length.
            Spacer(modifier = Modifier.weight(1f))
            RenneTiaSwitch(isToggleEnabled, onRangeChange, null, false)
        }
    }
}
