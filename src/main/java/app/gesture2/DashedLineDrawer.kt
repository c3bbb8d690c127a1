/*
 * Serves as the callback for several item modifiers, with the constructor's kind choosing one of
 * five behaviours against one shared GuidelineItemState. GuidelineFrameUpdater passes kind 1 to
 * the X-axis snap and kind 2 to the Y-axis snap; GuidelineSnapper calls each with whether the
 * item's center is within 30 px of the container's center. Those flags, and the orientation the
 * updater sets, are read back only when kind 3 draws. Until the size branch has stored a measured
 * size, that size is zero, so the dashed line runs through the item's top-left corner.
 */
package app.gesture2

import android.graphics.DashPathEffect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toComposePathEffect
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

    /**
     * Callback shared by an item's modifiers; [kind] selects what it does:
     * 0 returns the item's offset rounded to whole pixels,
     * 1 and 2 show or hide the center guidelines,
     * 3 draws the center guidelines and the dashed rotation guideline,
     * any other value stores the item's measured size.
     */
    class DashedLineDrawer(
        private val state: GuidelineItemState,
        private val kind: Int
    ) : (Any?) -> Any?{
        override fun invoke(p1: Any?): Any? {
            return when(kind){
                0->{
                    // The cast only checks the argument's type. The offset comes from the packed
                    // position, with x in the high 32 bits and y in the low 32, each rounded, so
                    // 12.6 becomes 13.
                    p1 as Density
                    IntOffset(
                        Float.fromBits((state.getPosition() shr 32).toInt()).roundToInt(),
                        Float.fromBits((state.getPosition() and 0xffffffffL).toInt()).roundToInt()
                    )
                }
                1->{
                    // From the X-axis snap, true means the item is horizontally near the center,
                    // so a vertical center line is shown.
                    state.showStartLine.value = (p1 as Boolean)
                    Unit
                }
                2->{
                    state.showEndLine.value = (p1 as Boolean)
                    Unit
                }
                3->{
                    val drawWithContent = p1 as ContentDrawScope
                    if(state.showStartLine.value){
                        // Draws a vertical line across the full canvas height at half its width; a
                        // canvas 1080 wide gives x = 540.
                        val centerX = Float.fromBits((drawWithContent.size.packed() shr 32).toInt()) / 2F
                        val height = Float.fromBits((drawWithContent.size.packed() and 0xffffffffL).toInt())
                        drawWithContent.drawLine(
                            Color.White,
                            unpackOffset((centerX.toRawBits().toLong() shl 32) or (0F.toRawBits().toLong() and 0xffffffffL)),
                            unpackOffset((centerX.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)),
                            drawWithContent.run { 2F.dp.toPx() },
                            pathEffect = null,
                        )
                    }
                    if(state.showEndLine.value){
                        // Draws a horizontal line across the full canvas width at half its height,
                        // matching the Y-axis flag.
                        val centerY = Float.fromBits((drawWithContent.size.packed() and 0xffffffffL).toInt()) / 2F
                        val width = Float.fromBits((drawWithContent.size.packed() shr 32).toInt())
                        drawWithContent.drawLine(
                            Color.White,
                            unpackOffset((0F.toRawBits().toLong() shl 32) or (centerY.toRawBits().toLong() and 0xffffffffL)),
                            unpackOffset((width.toRawBits().toLong() shl 32) or (centerY.toRawBits().toLong() and 0xffffffffL)),
                            drawWithContent.run { 2F.dp.toPx() },
                            pathEffect = null,
                        )
                    }


                    // Dashes are 20 px on and 10 px off, starting at phase 0; a new effect is
                    // built on every draw.
                    val dashEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f).toComposePathEffect()

                    // Draw a dashed line through the item's center, across the whole canvas.
                   when(state.orientation.value){
                       GuidelineOrientation.HORIZONTAL -> {
                           // Uses the stored, unscaled height: height 200 at y = 300 gives a line
                           // at y = 400.
                           val centerY = (state.getSize() and 0xffffffffL).toInt() / 2F +
                               Float.fromBits((state.getPosition() and 0xffffffffL).toInt())
                           val width = Float.fromBits((drawWithContent.size.packed() shr 32).toInt())
                           drawWithContent.drawLine(
                               Color.White,
                               unpackOffset((0F.toRawBits().toLong() shl 32) or (centerY.toRawBits().toLong() and 0xffffffffL)),
                               unpackOffset((width.toRawBits().toLong() shl 32) or (centerY.toRawBits().toLong() and 0xffffffffL)),
                               drawWithContent.run { 2F.dp.toPx() },
                               pathEffect = dashEffect,
                           )
                       }
                       GuidelineOrientation.VERTICAL -> {
                           // Uses the stored, unscaled width: width 100 at x = 50 gives a line at
                           // x = 100.
                           val centerX = (state.getSize() shr 32).toInt() / 2F +
                               Float.fromBits((state.getPosition() shr 32).toInt())
                           val height = Float.fromBits((drawWithContent.size.packed() and 0xffffffffL).toInt())
                           drawWithContent.drawLine(
                               Color.White,
                               unpackOffset((centerX.toRawBits().toLong() shl 32) or (0F.toRawBits().toLong() and 0xffffffffL)),
                               unpackOffset((centerX.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)),
                               drawWithContent.run { 2F.dp.toPx() },
                               pathEffect = dashEffect,
                           )
                       }
                       // No rotation guideline is drawn while the angle is not near a right angle.
                       GuidelineOrientation.NONE -> { }
                   }
                    Unit
                }
                else->{
                    // Any other argument type makes the cast throw. getSize later reads the stored
                    // value for snapping and the out-of-bounds check.
                    val size = p1 as IntSize
                    state.size.value = size
                    Unit
                }
            }
        }
    }
