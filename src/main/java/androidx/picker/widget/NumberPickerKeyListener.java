/*
 * Filters keyboard input into a number picker's text field, rejecting edits whose result can't be
 * a value. When displayed values are set, it matches the would-be text against them; otherwise it
 * accepts digits only and checks the number against the maximum. Rejected edits return an empty
 * string, which drops the typed characters, and may show a lazily created toast.
 */
package androidx.picker.widget;

import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;

import java.util.Locale;

public final class NumberPickerKeyListener extends NumberKeyListener {
    public final NumberPicker picker;

    public NumberPickerKeyListener(NumberPicker pic) {
        this.picker = pic;
    }

    @Override
    public char[] getAcceptedChars() {
        return NumberPicker.DIGIT_CHARACTERS;
    }

    @Override
    public CharSequence filter(CharSequence cs, int start, int end, Spanned dest, int dstart, int dend) {
        if (picker.displayedValues != null) {
            String result = cs.subSequence(start, end).toString();
            // Builds the text as it would read after the edit, lower-cased for case-insensitive
            // prefix matching.
            String result2 = (dest.subSequence(0, dstart) + result + dest.subSequence(dend, dest.length())).toLowerCase();
            boolean isViLocale = "vi".equals(Locale.getDefault().getLanguage());
            NumberPicker numPic = this.picker;

            boolean isSetMonthIme = isViLocale && "inputType=month_edittext".equals(numPic.inputText
                    .getPrivateImeOptions());

            for (String str : numPic.displayedValues) {
                String str2 = str.toLowerCase();
                // Any displayed value starting with the text passes, and for Vietnamese month
                // input an exact match passes too.
                if ((isViLocale && isSetMonthIme && str2.equals(result2))
                        || str2.startsWith(result2)) {
                    return result;
                }
            }
            if (numPic.toastEnabled && !TextUtils.isEmpty(result2)) {
                if (numPic.invalidToast == null) {
                    NumberPicker.initInvalidToast(numPic);
                }
                numPic.invalidToast.show();
            }
            return "";
        }

        CharSequence filtered = super.filter(cs, start, end, dest, dstart, dend);
        if (filtered == null) {
            filtered = cs.subSequence(start, end);
        }

        String result3 = String.valueOf(dest.subSequence(0, dstart))
                + filtered
                + dest.subSequence(dend, dest.length());

        // An empty result is allowed so the field can be cleared.
        if ("".equals(result3)) {
            return result3;
        }

        // For example, with maximum 12, "13" fails the value check. With a maximum formatted as
        // "100", "0100" is rejected by its length alone.
        if (this.picker.parseValue(result3) > picker.maxValue
                || result3.length() > picker.formatNumber(picker.maxValue).length()) {
            if (picker.toastEnabled) {
                if (picker.invalidToast == null) {
                    NumberPicker.initInvalidToast(picker);
                }
                picker.invalidToast.show();
            }
            return "";
        }
        return filtered;
    }

    /**
     * Reports the text input class (1).
     */
    @Override
    public int getInputType() {
        return 1;
    }
}
