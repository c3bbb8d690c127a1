/*
 * Holds a Formatter that writes into the builder a using the default locale, plus that locale's
 * zero digit and a one-slot argument array.
 */
package androidx.picker.widget;

import android.icu.text.DecimalFormatSymbols;

import java.util.Formatter;
import java.util.Locale;

public final class l0_2 implements h0_2 {

    public final StringBuilder a = new StringBuilder();
    public final Object[] d = new Object[1];
    public Formatter c;
    public char b;

    public l0_2() {
        Locale locale = Locale.getDefault();
        this.c = new Formatter(this.a, locale);
        this.b = DecimalFormatSymbols.getInstance(locale).getZeroDigit();
    }
}
