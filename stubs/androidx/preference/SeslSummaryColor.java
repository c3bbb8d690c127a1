package androidx.preference;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Stands for Samsung's preference library's custom summary colour of a two-state preference (a
 * colour field and the flag that turns it on), which stock AndroidX lacks: the summary is set
 * again with the colour over its whole text.
 */
public final class SeslSummaryColor {
    private SeslSummaryColor() {}

    public static void apply(TwoStatePreference preference, int color) {
        CharSequence summary = preference.getSummary();
        if (summary == null) return;
        SpannableString colored = new SpannableString(summary.toString());
        colored.setSpan(new ForegroundColorSpan(color), 0, colored.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        preference.setSummary(colored);
    }
}
