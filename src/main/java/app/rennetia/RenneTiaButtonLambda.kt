/*
 * Draws the label as text with 16 dp of horizontal padding, using the given text style and a color
 * built from the stored Long read as Compose's packed ULong color value.
 */
package app.rennetia

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.compose.surface.TextComposable

class RenneTiaButtonLambda(val label: String, val color: Long, val textStyle: z2.n0_2) {
    @Composable
    operator fun invoke(scope: m0.w_2) {
        TextComposable(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Color(color.toULong()),
            style = textStyle,
            text = label
        )
    }
}
