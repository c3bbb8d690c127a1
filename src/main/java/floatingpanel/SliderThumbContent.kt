package floatingpanel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

/** Slider track: a full-width rounded bar with a second bar drawn over it up to the current value. */
class SliderThumbContent(
    val shape: RoundedCornerShape,
    val activeColor: Color,
    val inactiveColor: Color
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(sliderState: SliderState) {
        // The 20dp box centres the 14dp bars vertically, leaving 3dp above and below. CenterStart
        // makes the overlay grow from the start edge.
        Box(
            contentAlignment = Alignment.CenterStart,
            modifier = Modifier
                .fillMaxWidth(1.0f)
                .height(20.dp)
        ) {
            // Clip comes before background so the rectangular fill takes the rounded shape. This
            // full-width bar uses inactiveColor.
            Box(
                Modifier
                    .fillMaxWidth(1.0f)
                    .height(14.dp)
                    .clip(shape)
                    .background(inactiveColor, RectangleShape)
            )
            // sliderState.value is used directly as the width fraction, so it must lie in 0..1. At
            // 0.5 on a 300dp track, this activeColor bar covers 150dp.
            Box(
                Modifier
                    .fillMaxWidth(sliderState.value)
                    .height(14.dp)
                    .clip(shape)
                    .background(activeColor, RectangleShape)
            )
        }
    }
}
