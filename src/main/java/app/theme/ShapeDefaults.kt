/*
 * The Material 3 shape scale: corner radii of 4, 8, 16, 22 and 26 dp, passed by position from
 * extraSmall to extraLarge.
 */
package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

object ShapeDefaults {
    @JvmField
    val shapes = Shapes(
        RoundedCornerShape(4.dp),
        RoundedCornerShape(8.dp),
        RoundedCornerShape(16.dp),
        RoundedCornerShape(22.dp),
        RoundedCornerShape(26.dp))
}
