/*
 * Holds one object reference in a: the view group passed in, or a new one-element Object array
 * when built with no arguments.
 */
package androidx.picker.widget;

import android.icu.text.SimpleDateFormat;
import android.view.ViewGroup;

import java.util.Locale;

public final class h_2 {
    public final Object a;

    public h_2(ViewGroup viewGroup) {
        this.a = viewGroup;
    }

    public h_2() {
        this.a = new Object[1];
        final Locale locale = Locale.getDefault();
        // Simplified Chinese takes the long weekday pattern; otherwise a display name whose first
        // character has directionality 1 or 2 (right-to-left) also takes it, and all other locales
        // take the short one.
        if (locale.getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage()) && locale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
            new SimpleDateFormat("EEEEE, MMM dd", locale);
        } else if (Character.getDirectionality(locale.getDisplayName(locale).charAt(0)) != 1 && Character.getDirectionality(locale.getDisplayName(locale).charAt(0)) != 2) {
            new SimpleDateFormat("EEE, MMM dd", locale);
        } else {
            new SimpleDateFormat("EEEEE, MMM dd", locale);
        }
    }
}
