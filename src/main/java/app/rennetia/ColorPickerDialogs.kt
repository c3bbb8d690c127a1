package app.rennetia

import android.app.Dialog
import android.content.Context
import app.picker.ColorPickerDialog

/**
 * Shows the colour picker dialog with the given colour and the presets as its recent colours. The
 * picked colour goes to onColorSelected; onDone runs whenever the dialog closes, picked or not.
 * (Moved from the merged suspend lambda androidx.lifecycle.k0_2, its variant 6.)
 */
fun showColorPickerDialog(
    context: Context,
    currentColor: Int,
    presetColors: List<Int>,
    onColorSelected: (Int) -> Unit,
    onDone: () -> Unit,
) {
    val callback = onColorSelected
    val onSelected = callback
    // The list is copied to an IntArray for the dialog.
    val dialog: Dialog = ColorPickerDialog(context, onSelected, currentColor, presetColors.toIntArray())
    dialog.setOnDismissListener { onDone() }
    dialog.show()
}
