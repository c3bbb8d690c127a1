/*
 * Draws the filled vertical three-dot icon in the given tint, with no accessibility description.
 */
package app.rennetia

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun MoreVertIcon(tint: Color) {
    Icon(Icons.Filled.MoreVert, contentDescription = null, tint = tint)
}
