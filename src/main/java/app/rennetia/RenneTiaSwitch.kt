package app.rennetia

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback

/**
 * The settings' switch. With [hapticFeedback] off a change through the switch gives no haptics (the
 * row around it gives them on its own clicks).
 */
@Composable
fun RenneTiaSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier?,
    hapticFeedback: Boolean
) {
    val haptic = LocalHapticFeedback.current
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange?.let { change ->
            { value: Boolean ->
                if (hapticFeedback) haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                change(value)
            }
        },
        modifier = modifier ?: Modifier
    )
}

/** A click with the given indication, as the settings' rows and cards take it. */
@Composable
fun Modifier.renneTiaClickable(indication: Indication?, onClick: () -> Unit): Modifier =
    this.clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = indication,
        onClick = onClick
    )
