package app.camera

import android.content.res.Configuration
import android.graphics.Typeface
import androidx.compose.ui.text.font.FontFamily

/**
 * The fonts a widget's text can use. A named font applies only where the locale writes in Korean or
 * in Latin script; elsewhere the system font is kept (the named fonts cover only those scripts).
 */
object FontProviderRegistry {

    fun isKoreanOrLatin(configuration: Configuration): Boolean {
        val locale = configuration.locales[0] ?: return true
        // The language's own name shows its script: "français" is Latin, "русский" is not.
        val first = locale.getDisplayLanguage(locale).firstOrNull() ?: return true
        return locale.language == "ko" || Character.UnicodeScript.of(first.code) == Character.UnicodeScript.LATIN
    }

    /** The family of the font saved under [name]; "default" is the system's. */
    fun getFontDescriptor(name: String): FontFamily {
        if (name == "default") return FontFamily.Default
        return FontFamily(Typeface.create(name, Typeface.NORMAL))
    }
}
