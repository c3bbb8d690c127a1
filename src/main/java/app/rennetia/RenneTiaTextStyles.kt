/*
 * Builds Compose text styles for two item types. Sizes are scaled by a composition-local factor,
 * and the item's own font family is chosen only for Korean or Latin locales. Both builders read
 * the locale from the current configuration and cache the locale check until the locale list
 * changes.
 */
package app.rennetia

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.model.TextItem
import app.model.TodayItem
import app.camera.FontProviderRegistry

/**
 * Multiplier used by toSpUnit, which is 1.0 unless a provider sets another value. Dividing by the
 * font scale cancels the user's text scaling: 48 at scale 1.5 becomes 32 sp, which renders the
 * same as 48 sp at scale 1.0.
 */
val defaultTextStyle = staticCompositionLocalOf { 1.0f }

// Packs the size with the sp unit type
@Composable
fun Int.toSpUnit(): TextUnit = (defaultTextStyle.current * this / LocalDensity.current.fontScale).sp

@Composable
fun TodayItem.createDefaultTextStyle(): TextStyle {
    val configuration = LocalConfiguration.current
    val isKoreanOrLatin = remember(configuration.locales) {
        FontProviderRegistry.isKoreanOrLatin(configuration)
    }
    // Today items use a fixed size of 48 before scaling and a medium weight.
    val fontSize = 48.toSpUnit()
    val fontWeight = FontWeight.Medium
    // Outside Korean or Latin locales the item's own font family is ignored and the default
    // family is used.
    val fontFamily = if (isKoreanOrLatin) {
        FontProviderRegistry.getFontDescriptor(this.fontFamily)
    } else {
        FontFamily.Default
    }
    return TextStyle(color = Color(color), fontSize = fontSize, fontWeight = fontWeight, fontFamily = fontFamily)
}

@Composable
fun TextItem.createTextStyle(): TextStyle {
    val configuration = LocalConfiguration.current
    val isKoreanOrLatin = remember(configuration.locales) {
        FontProviderRegistry.isKoreanOrLatin(configuration)
    }
    val fontSize = this.fontSize.toSpUnit()
    // Only the exact, case-sensitive strings "Bold" and "Light" match; any other value gets
    // the normal weight.
    val fontWeight = when (this.fontWeight) {
        "Bold" -> FontWeight.Bold
        "Light" -> FontWeight.Light
        else -> FontWeight.Normal
    }
    val fontFamily = if (isKoreanOrLatin) {
        FontProviderRegistry.getFontDescriptor(this.fontFamily)
    } else {
        FontFamily.Default
    }
    return TextStyle(color = Color(color), fontSize = fontSize, fontWeight = fontWeight, fontFamily = fontFamily)
}
