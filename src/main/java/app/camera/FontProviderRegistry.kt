package app.camera

import android.content.res.Configuration
import android.icu.util.ULocale
import androidx.compose.ui.text.font.FontFamily
import app.model.FontInfo

/**
 * The widget editor's fonts: the list the font button offers and the family of a font the items
 * name. The app's downloadable fonts come from a fonts library that no reachable registry serves
 * (its request and loader are in locale/settings/LazyValueSupplier and app/monitor/GameWidgetLoader);
 * the platform's own families stand in for them.
 */
object FontProviderRegistry {
    // The "default" entry always comes first, followed by one entry per family in its order.
    val fonts: List<FontInfo> by lazy {
        val defaultFonts = listOf(FontInfo("default", "Default", FontFamily.Default))
        defaultFonts + listOf(
            FontInfo("serif", "Serif", FontFamily.Serif),
            FontInfo("monospace", "Mono", FontFamily.Monospace),
            FontInfo("cursive", "Cursive", FontFamily.Cursive),
        )
    }

    /** Whether the first locale writes Korean or Latin script, which the fonts cover. */
    fun isKoreanOrLatin(configuration: Configuration): Boolean {
        val locale = ULocale.addLikelySubtags(ULocale.forLocale(configuration.locales[0]))
        return locale.script == "Kore" || locale.script == "Latn" || locale.language == "ko"
    }

    /** The family of the font an item names, by its name or shown name; the default for others. */
    fun getFontDescriptor(name: String): FontFamily =
        fonts.firstOrNull { it.name == name || it.displayName == name }?.fontFamily ?: FontFamily.Default
}
