/*
 * Draws a horizontal switch-style indicator: a pill-shaped track and a thumb dot whose x position
 * follows the progress value. The dot color comes from the selected flag.
 */
package app.rennetia

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

class CanvasIndicatorDraw(
    private val selected: Boolean,
    private val selectedColor: Color,
    private val unselectedColor: Color,
    private val checkedThumbColor: Color,
    private val trackColor: Color,
    private val uncheckedThumbColor: Color,
    private val progress: e1.c3_2<*>
) : Function1<DrawScope, Unit> {
  
  override fun invoke(dp: DrawScope) {
     val progress = (this.progress.value as Number).toFloat()
     val dotColor = if (selected) checkedThumbColor else uncheckedThumbColor
     with(dp) {
        val dotRadius = 8.dp.toPx()
        val trackWidth = 20.dp.toPx()
        val trackHeight = 35.dp.toPx()
        val width = trackWidth / 2.0f
        val maxTravel = trackHeight - (dotRadius * 2) - 4.dp.toPx()
        // Size takes width first, so the track is 35dp wide and 20dp tall, and 10dp radii round
        // its ends fully.
        drawRoundRect(trackColor, Offset.Zero, Size(trackHeight, trackWidth), CornerRadius(width, width))
        val startOffset = 2.dp.toPx() + dotRadius
        // Travel is 35 − 16 − 4 = 15dp from a 10dp start, so the center moves from 10dp at
        // progress 0 to 25dp at progress 1, leaving 2dp at each end.
        val centerX = maxTravel * progress + startOffset
        drawCircle(dotColor, dotRadius, Offset(centerX, trackWidth / 2))
     }
  }
}
