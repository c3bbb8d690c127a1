/*
 * Builds two Material 3 colour schemes from the app's ColorPalette constants and applies one of
 * them, together with shared typography and shapes, to a composable subtree. AppTheme picks the
 * scheme from darkTheme, which defaults to the system setting, and then wraps content in
 * MaterialTheme.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

abstract class Theme {
    /**
     * Every role except background goes through palette(), which treats the ColorPalette long as a
     * packed Compose Color (ULong). The background role uses Color(Long), which reads its argument
     * as ARGB bits instead.
     */
    companion object {
        /**
         * Each colour is named; those not given keep the dark scheme's defaults.
         */
        @JvmField
        val lightColorScheme = androidx.compose.material3.darkColorScheme(
            primary = palette(ColorPalette.Color18),
            onPrimary = palette(ColorPalette.Color24),
            primaryContainer = palette(ColorPalette.Color19),
            onPrimaryContainer = palette(ColorPalette.Color25),
            secondary = palette(ColorPalette.Color20),
            onSecondary = palette(ColorPalette.Color26),
            secondaryContainer = palette(ColorPalette.Color21),
            tertiary = palette(ColorPalette.Color30),
            onTertiary = palette(ColorPalette.Color31),
            background = Color(4279703321L),
            onBackground = palette(ColorPalette.Color27),
            surface = palette(ColorPalette.Color22),
            onSurface = palette(ColorPalette.Color28),
            surfaceTint = palette(ColorPalette.Color18),
            error = palette(ColorPalette.Color23),
            onError = palette(ColorPalette.Color29),
            surfaceBright = palette(ColorPalette.Color33),
            surfaceContainer = palette(ColorPalette.Color32)
        )

        /**
         * Colours not given keep the light scheme's defaults.
         */
        @JvmField
        val darkColorScheme = androidx.compose.material3.lightColorScheme(
            primary = palette(ColorPalette.Color01),
            onPrimary = palette(ColorPalette.Color08),
            primaryContainer = palette(ColorPalette.Color02),
            onPrimaryContainer = palette(ColorPalette.Color09),
            secondary = palette(ColorPalette.Color03),
            onSecondary = palette(ColorPalette.Color10),
            secondaryContainer = palette(ColorPalette.Color04),
            tertiary = palette(ColorPalette.Color14),
            onTertiary = palette(ColorPalette.Color15),
            background = palette(ColorPalette.Color05),
            onBackground = palette(ColorPalette.Color11),
            surface = palette(ColorPalette.Color06),
            onSurface = palette(ColorPalette.Color12),
            error = palette(ColorPalette.Color07),
            onError = palette(ColorPalette.Color13),
            surfaceBright = palette(ColorPalette.Color16),
            surfaceDim = palette(ColorPalette.Color17)
        )
    }
}

/**
 * darkTheme defaults to isSystemInDarkTheme(), which is read during composition, so callers that
 * rely on the default follow the system mode when they recompose.
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // A true darkTheme selects Theme.lightColorScheme and a false one selects
        // Theme.darkColorScheme; both are built once in the companion, not on each recomposition.
        darkTheme -> Theme.lightColorScheme
        else -> Theme.darkColorScheme
    }

    // Typography and shapes come from TypographyDefaults and ShapeDefaults whatever darkTheme is,
    // so only the colours vary.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = TypographyDefaults.typography,
        shapes = ShapeDefaults.shapes,
        content = content
    )
}

// The palette's colours are packed Color values (Java longs).
private fun palette(packed: Long): Color = Color(packed.toULong())
