package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import app.compose.surface.j_2
import app.compose.surface.k_2
import d1.g_2
import app.matrix.d0_2

/**
 * Both schemes are built once, when the companion is first loaded, and are then shared by every
 * AppTheme call.
 */
abstract class Theme {
    companion object {
        /**
         * The arguments are passed by position, so their order decides the result. Swapping two
         * entries of the same type still compiles.
         */
        @JvmField
        val lightColorScheme = j_2(
            ColorPalette.Color18,
            ColorPalette.Color24,
            ColorPalette.Color19,
            ColorPalette.Color25,
            g_2.c,
            ColorPalette.Color20,
            ColorPalette.Color26,
            ColorPalette.Color21,
            g_2.h,
            ColorPalette.Color30,
            ColorPalette.Color31,
            g_2.B,
            g_2.l,
            d0_2.e(4279703321L),
            ColorPalette.Color27,
            ColorPalette.Color22,
            ColorPalette.Color28,
            g_2.A,
            g_2.k,
            ColorPalette.Color18,
            g_2.d,
            g_2.b,
            ColorPalette.Color23,
            ColorPalette.Color29,
            g_2.a,
            g_2.e,
            g_2.o,
            g_2.p,
            g_2.s,
            ColorPalette.Color33,
            ColorPalette.Color32,
            g_2.v,
            g_2.w,
            g_2.x,
            g_2.y,
            g_2.z,
            g_2.q,
            g_2.r,
            g_2.f,
            g_2.g,
            g_2.t,
            g_2.u,
            g_2.i,
            g_2.j,
            g_2.C,
            g_2.D,
            g_2.m,
            g_2.n
        )

        /**
         * The last two arguments are raw Ints rather than palette entries. They stay in these
         * positions when colors are added or reordered.
         */
        @JvmField
        val darkColorScheme = k_2.d(
            ColorPalette.Color01,
            ColorPalette.Color08,
            ColorPalette.Color02,
            ColorPalette.Color09,
            ColorPalette.Color03,
            ColorPalette.Color10,
            ColorPalette.Color04,
            ColorPalette.Color14,
            ColorPalette.Color15,
            ColorPalette.Color05,
            ColorPalette.Color11,
            ColorPalette.Color06,
            ColorPalette.Color12,
            ColorPalette.Color07,
            ColorPalette.Color13,
            ColorPalette.Color16,
            ColorPalette.Color17,
            -549578480,
            65527
        )
    }
}

/**
 * darkTheme defaults to the system setting, which is read during composition.
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        darkTheme -> Theme.lightColorScheme
        else -> Theme.darkColorScheme
    }

    // Typography and shapes are the same for every call. Only the color scheme depends on
    // darkTheme.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = TypographyDefaults.typography,
        shapes = AppShapes.shapes,
        content = content
    )
}
