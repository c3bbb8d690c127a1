/*
 * Compose controls for a toolbar-style row: captioned icon buttons, a circular color swatch that
 * opens a color picker dialog, and a canvas-drawn thickness option. Every captioned button uses
 * the same buttonSize column, with a 48dp control above a small caption. A swatch click flips
 * local showPicker state. While that state is true, ObserveColorChanges stays composed and
 * launches the dialog once. The dialog callbacks report the color upward and clear the state, so
 * the dialog is not reopened until the next click.
 */
package app.rennetia

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.cache.pagestate.colorPalette

/**
 * Shared column width for the captioned buttons, which leaves room for the caption under a 48dp
 * control.
 */
internal val buttonSize = 66.dp

/**
 * Shows an Add icon on a transparent 48dp button with the caption beneath; clicks go straight to
 * onClick.
 */
@Composable
public fun ActionButton(modifier: Modifier = Modifier, buttonDescription: String, onClick: () -> Unit) {
    Column(
        Modifier.width(buttonSize),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PlainIconButton(
            modifier = Modifier.size(48.dp),
            onClick = onClick,
            containerColor = Color.Transparent
        ) {
            Icon(Icons.Default.Add, contentDescription = null)
        }
        Text(
            buttonDescription,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Circular swatch filled with currentColor that toggles a color picker dialog. The button's outer
 * size comes from elevation, and padding insets the colored circle inside it.
 */
@Composable
public fun ColorSelector(
    modifier: Modifier = Modifier,
    currentColor: Color,
    backgroundColor: Color = Color.Transparent,
    padding: PaddingValues,
    elevation: Dp = 24.dp,
    onToggle: (Boolean) -> Unit = {},
    onColorSelected: (Color) -> Unit
) {
    var showPicker by remember { mutableStateOf(false) }
    // This runs on every composition, so the caller hears the current open state each time this
    // recomposes, not only when the state changes.
    onToggle(showPicker)

    // The picker stays open until a color is chosen or it is dismissed
    if (showPicker) {
        // The dialog works with packed ARGB ints, so the starting color and each palette preset
        // are converted from Color.
        val initialColor: Int = currentColor.toArgb()
        ObserveColorChanges(
            initialColor,
            colorPalette.map { mColor -> mColor.toArgb() },
            { newColor ->
                onColorSelected(Color(newColor))
                // Clearing the flag removes ObserveColorChanges from composition, so a later click
                // starts a fresh dialog.
                showPicker = false
            }
        ) { showPicker = false }
    }
    // A click flips the flag, so clicking again while the flag is set clears it.
    CircleButton(
        modifier = modifier.then(Modifier.size(elevation)),
        onClick = { showPicker = !showPicker },
        containerColor = backgroundColor
    ) {
        // Example: ColorPickerRow passes a 48dp size and 14dp padding, so the colored circle is 48
        // − 28 = 20dp across.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(currentColor, CircleShape)
        )
    }
}

/**
 * Captioned color swatch: a 48dp ColorSelector with the caption below, keeping the no-op onToggle
 * default.
 */
@Composable
public fun ColorPickerRow(
    modifier: Modifier = Modifier,
    currentColor: Color,
    buttonDescription: String,
    onColorSelected: (Color) -> Unit
) {
    Column(
        Modifier.width(buttonSize),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ColorSelector(
            currentColor = currentColor,
            padding = PaddingValues(14.dp),
            elevation = 48.dp,
            onColorSelected = onColorSelected
        )
        Text(
            text = buttonDescription,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Same layout as ActionButton, but with a Check icon inside a CircleButton.
 */
@Composable
public fun ConfirmButton(modifier: Modifier = Modifier, buttonDescription: String, onClick: () -> Unit) {
    Column(
        Modifier.width(buttonSize),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircleButton(
            modifier = Modifier.size(48.dp),
            onClick = onClick,
            containerColor = Color.Transparent,
            content = {
                Icon(Icons.Default.Check, contentDescription = null)
            }
        )
        Text(
            buttonDescription,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Stroke-width choice: a circle whose radius in dp equals thickness, outlined with a 2dp stroke
 * when selected.
 */
@Composable
public fun ThicknessOption(
    modifier: Modifier = Modifier,
    thickness: Float = 2F,
    color: Color,
    selected: Boolean,
    onClick: () -> Unit
) {
    // drawCircle centers on the canvas by default. With the default thickness of 2, the circle has
    // a 2dp radius inside the 40dp button. Unselected options get a zero-width stroke instead of
    // the 2dp one.
    CircleButton(
        modifier = Modifier.size(40.dp),
        onClick = onClick,
        content = {
            Canvas(
                modifier = Modifier.fillMaxSize(),
                onDraw = {
                    drawCircle(
                        color = color,
                        radius = thickness.dp.toPx(),
                        style = if (selected) Stroke(2.dp.toPx()) else Stroke(0f)
                    )
                }
            )
        }
    )
}

// Opens the color picker once and reports the picked color through the callbacks
@Composable
public fun ObserveColorChanges(
    currentColor: Int,
    PRESET_COLORS: List<Int>,
    onColorSelected: (Int) -> Unit,
    onDone: () -> Unit
) {
    // The dialog needs an Android context, which is read here because the effect body is not
    // composable.
    val context = LocalContext.current
    // The Unit key never changes, so the dialog opens once each time this enters composition.
    // Later recompositions with a new currentColor or new callbacks neither reopen it nor reach
    // the running effect.
    LaunchedEffect(Unit) {
        showColorPickerDialog(context, currentColor, PRESET_COLORS, onColorSelected, onDone)
    }
}

/**
 * Same layout as ActionButton, with a Refresh icon.
 */
@Composable
public fun ToolButton(modifier: Modifier = Modifier, buttonDescription: String, onClick: () -> Unit) {
    Column(
        Modifier.width(buttonSize),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PlainIconButton(
            modifier = Modifier.size(48.dp),
            onClick = onClick,
            containerColor = Color.Transparent
        ) {
            Icon(Icons.Default.Refresh, contentDescription = null)
        }
        Text(
            buttonDescription,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
