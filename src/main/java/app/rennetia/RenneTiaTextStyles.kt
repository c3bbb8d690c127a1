package app.rennetia

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import app.mapping.PickerBasicUtils
import app.model.LazyValueFactory
import app.model.TextItem
import app.model.TodayItem
import e1.TextInputModifierElement
import floatingpanel.defaultLocal
import font.FontDescriptor
import app.camera.FontProviderRegistry
import app.matrix.ColorUtils

val defaultTextStyle = TextInputModifierElement(LazyValueFactory(9))

/**
 * Falls back to defaultString only when no local is provided; a string the provider returns is
 * used as is.
 */
@Composable
fun stringResource(@StringRes resId: Int, defaultString: String): String =
    defaultLocal.current?.getString(resId) ?: defaultString

// Packs the size with the sp unit type
@Composable
fun Int.toSpUnit(): Long = PickerBasicUtils.packFloatToLong(defaultTextStyle.current * this / LocalDensity.current.R(), 4294967296L)

@Composable
fun TodayItem.createDefaultTextStyle(): z2.n0_2 {
    val configuration = LocalConfiguration.current
    // Recomputed only when the locale list changes, not on other configuration changes.
    val isKoreanOrLatin = remember(configuration.locales) {
        FontProviderRegistry.isKoreanOrLatin(configuration)
    }
    // Default text is always 48 sp, whatever the item holds.
    val fontSize = 48.toSpUnit()
    val fontWeight = d3.w_2.s
    // Outside Korean or Latin locales the item's own font family is ignored and FontDescriptor.c
    // is used.
    val fontFamily = if (isKoreanOrLatin) {
        FontProviderRegistry.getFontDescriptor(this.fontFamily)
    } else {
        FontDescriptor.c
    }
    return z2.n0_2(color = ColorUtils.c(color), fontSize = fontSize, fontWeight = fontWeight, fontFamily = fontFamily)
}

@Composable
fun TextItem.createTextStyle(): z2.n0_2 {
    val configuration = LocalConfiguration.current
    val isKoreanOrLatin = remember(configuration.locales) {
        FontProviderRegistry.isKoreanOrLatin(configuration)
    }
    val fontSize = this.fontSize.toSpUnit()
    // Only the exact, case-sensitive strings "Bold" and "Light" match; any other value gets
    // d3.w_2.p.
    val fontWeight = when (this.fontWeight) {
        "Bold" -> d3.w_2.m
        "Light" -> d3.w_2.o
        else -> d3.w_2.p
    }
    val fontFamily = if (isKoreanOrLatin) {
        FontProviderRegistry.getFontDescriptor(this.fontFamily)
    } else {
        FontDescriptor.c
    }
    return z2.n0_2(color = ColorUtils.c(color), fontSize = fontSize, fontWeight = fontWeight, fontFamily = fontFamily)
}
