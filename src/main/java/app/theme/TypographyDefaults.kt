/*
 * The app's Material 3 type scale, kept as one shared Typography instance. The fifteen styles are
 * passed by position, so their order decides which role each one fills, from displayLarge down to
 * labelSmall. Moving or inserting an entry shifts every later role.
 */
package app.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * By that order, the seventh style (21 sp Bold) is titleLarge, the eighth (16 sp SemiBold) is
 * titleMedium and the twelfth (12 sp Normal) is bodySmall. Weights run from Normal through Medium,
 * SemiBold and Bold to Black, and only the ninth style, titleSmall, uses Black.
 */
object TypographyDefaults {
    /**
     * Sizes, letter spacing and line height are in sp. For example, the first style passes 48,
     * 0.25 and 52. Entries without a line height or letter spacing keep the default.
     */
    @JvmField
    val typography = Typography(
        TextStyle(fontSize = 48.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.25.sp, lineHeight = 52.sp),
        TextStyle(fontSize = 45.sp, fontWeight = FontWeight.Normal, letterSpacing = 0.sp, lineHeight = 52.sp),
        TextStyle(fontSize = 36.sp, fontWeight = FontWeight.Normal, letterSpacing = 0.sp, lineHeight = 44.sp),
        TextStyle(fontSize = 32.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.sp, lineHeight = 40.sp),
        TextStyle(fontSize = 28.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.sp, lineHeight = 36.sp),
        TextStyle(fontSize = 24.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.sp, lineHeight = 32.sp),
        TextStyle(fontSize = 21.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.sp),
        TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.15.sp, lineHeight = 24.sp),
        TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Black),
        TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal, letterSpacing = 0.15.sp, lineHeight = 24.sp),
        TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal, letterSpacing = 0.25.sp, lineHeight = 20.sp),
        TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal),
        TextStyle(fontSize = 17.sp, fontWeight = FontWeight.SemiBold),
        TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Medium),
        TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    )
}
