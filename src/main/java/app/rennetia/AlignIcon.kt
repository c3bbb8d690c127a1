/*
 * Draws the text editor's align button icon. It maps the alignment's ordinal to a left, centre or
 * right format-align vector and shows it white at 16 dp.
 */
package app.rennetia

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.FormatAlignLeft
import androidx.compose.material.icons.automirrored.filled.FormatAlignRight
import androidx.compose.material.icons.filled.FormatAlignCenter
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.model.ItemAlign

/** The icon of the text editor's align button (RenneTiaLambda's mode 6). */
@Composable
fun alignIcon(itemAlign: ItemAlign) {
    // each alignment icon is built once and cached
    val imageVector: ImageVector = when (itemAlign.ordinal) {
        // Ordinal 0 is left. The AutoMirrored icons flip under a right-to-left layout, so this and
        // ordinal 2 swap sides there.
        0 -> Icons.AutoMirrored.Filled.FormatAlignLeft
        1 -> Icons.Filled.FormatAlignCenter
        // Any ordinal past 2 throws, so every ItemAlign entry beyond the third needs its own
        // branch here.
        2 -> Icons.AutoMirrored.Filled.FormatAlignRight
        else -> throw NoWhenBranchMatchedException()
    }
    // White whatever the theme is, so the icon depends on a dark button behind it.
    val tint = Color.White
    // The content description is a fixed literal, not a string resource, and it is the same for
    // all three alignments.
    Icon(
        imageVector,
        "정렬",
        Modifier.size(16.dp),
        tint,
    )
}
