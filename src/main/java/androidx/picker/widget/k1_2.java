/*
 * Text watcher that moves input between the time fields in l1_2.D as the user types.
 * beforeTextChanged records the old text and the insertion size. onTextChanged then decides from
 * the field's index and the typed digits whether the entry is complete. a() either moves focus to
 * the next field or commits the value through l1_2, and a change tagged as coming from a click or
 * long click is skipped once.
 */
package androidx.picker.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;

public final class k1_2 implements TextWatcher {

    public final l1_2 m;
    /**
     * Index of the watched field in l1_2.D: text at 0 is committed through e, text at 1 through g.
     */
    public final int c;
    /**
     * Index of the field to focus next, or -1 when there is none; only index 0 gets one (1), since
     * i + 1 must be below 2.
     */
    public final int j;
    /**
     * Number of characters about to be inserted, taken from beforeTextChanged; the digit rules
     * apply only to single-character inserts.
     */
    public int k;
    /**
     * Text before the change, used by the default case to detect growth.
     */
    public String l;

    public k1_2(l1_2 timePickerState, int i) {
        this.m = timePickerState;
        this.k = 0;
        this.c = i;
        int next = i + 1;
        this.j = next < 2 ? next : -1;
    }

    // Returns the digit value (0-9) of s by its position in l1_2.G, or -1 if it is not found.
    public static int b(String s) {
        int count = 0;
        for (int position = 0; position < 70; position++) {
            if (s.equals(Character.toString(l1_2.G[position]))) {
                // Scans all 70 entries and maps a match at any index to that index mod 10, so
                // index 23 yields 3; the first match wins.
                return count % 10;
            }
            count++;
        }
        return -1;
    }

    /**
     * Completes the current field; with touch exploration on, it commits the field's text at once
     * instead of moving focus.
     */
    public final void a() {
        l1_2 timePickerState = this.m;
        EditText[] texts = timePickerState.D;
        AccessibilityManager accessibilityManager = (AccessibilityManager) timePickerState.b.getSystemService("accessibility");
        int position = this.c;
        if (accessibilityManager.isTouchExplorationEnabled()) {
            if (position == 0) {
                timePickerState.e(Integer.parseInt(String.valueOf(texts[position].getText())));
                texts[position].selectAll();
                return;
            }
            if (position == 1) {
                timePickerState.g(Integer.parseInt(String.valueOf(texts[position].getText())));
                texts[position].selectAll();
                return;
            }
            return;
        }
        // Otherwise focus moves to the next field when there is one, and this field's focus is
        // cleared only if it still holds it.
        int next = this.j;
        if (next >= 0) {
            texts[next].requestFocus();
            if (texts[position].isFocused()) {
                texts[position].clearFocus();
                return;
            }
            return;
        }
        // Index 1 has no next field, so its text is committed through g and then selected.
        if (position == 1) {
            timePickerState.g(Integer.parseInt(String.valueOf(texts[position].getText())));
            texts[position].selectAll();
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.l = s.toString();
        this.k = after;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        int minuteDigit;
        int hourDigit;
        l1_2 timePickerState = this.m;
        EditText[] texts = timePickerState.D;
        int position = this.c;
        String tag = (String) texts[position].getTag();
        // Text set on a click or long click is marked by a tag; the tag is reset to an empty
        // string and this one change is skipped.
        if (tag != null && (tag.equals("onClick") || tag.equals("onLongClick"))) {
            texts[position].setTag("");
            return;
        }
        switch (position) {
            case 0:
                // Only single-character insertions count; deletions and inserts of other lengths
                // are ignored.
                if (this.k != 1) {
                    return;
                }
                // A second digit completes the hour.
                if (s.length() == 2) {
                    if (texts[position].isFocused()) {
                        a();
                        return;
                    }
                    return;
                } else {
                    if (s.length() <= 0) {
                        return;
                    }
                    hourDigit = b(s.toString());
                    // A first digit that cannot begin a two-digit hour finishes the field at once:
                    // 3 or more always, and 2 when d is false. A character that b cannot map gives
                    // -1 and never advances.
                    if ((hourDigit > 2 || (hourDigit > 1 && !timePickerState.d)) && texts[position].isFocused()) {
                        a();
                        return;
                    }
                    return;
                }
            case 1:
                if (this.k != 1) {
                    return;
                }
                if (s.length() == 2) {
                    if (texts[position].isFocused()) {
                        a();
                        return;
                    }
                    return;
                }
                if (s.length() <= 0) {
                    return;
                }
                minuteDigit = b(s.toString());
                // A first minute digit from 6 to 9 cannot begin a two-digit minute, so the field
                // finishes and l1_2.f is set.
                if (minuteDigit >= 6 && minuteDigit <= 9) {
                    if (texts[position].isFocused()) {
                        timePickerState.f = true;
                        a();
                        return;
                    }
                    return;
                }
                // g is set only when f is already set and this digit is 5 or 0; any other digit
                // clears both flags.
                if (!timePickerState.f || (minuteDigit != 5 && minuteDigit != 0)) {
                    timePickerState.f = false;
                    timePickerState.g = false;
                    return;
                } else {
                    timePickerState.f = false;
                    timePickerState.g = true;
                    return;
                }
            default:
                // Fields at other indices advance only when the text grew and now has exactly two
                // characters.
                if (this.l.length() >= s.length() || s.length() != 2) {
                    return;
                }
                if (texts[position].isFocused()) {
                    a();
                    return;
                }
                return;
        }
    }
}
