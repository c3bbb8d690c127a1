/*
 * Draws a slider thumb as a 20dp circle whose look depends only on the two colors given at
 * construction, not on the SliderState value.
 */
package floatingpanel

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp

/** Slider thumb: a filled 20dp circle with a 2dp border. */
class SliderBorderContent(
    val borderColor: Color,
    val fillColor: Color
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(sliderState: SliderState) {
        val shape = CircleShape
        // border takes a Brush, so borderColor is wrapped in SolidColor; both modifiers share the
        // CircleShape so the ring and the fill line up.
        val brush = SolidColor(borderColor)
        Box(
            Modifier
                .size(20.dp)
                .border(2.dp, brush, shape)
                .background(fillColor, shape)
        )
    }
}
