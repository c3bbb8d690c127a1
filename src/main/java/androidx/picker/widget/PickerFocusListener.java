/*
 * Handles focus changes by type: type 1 leaves edit-text mode when focus arrives while
 * SeslDatePicker.z is 1, type 0 calls n() when focus leaves, and any other type runs the number
 * picker's text field logic, selecting all text on focus and committing the typed value when focus
 * goes.
 */
package androidx.picker.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class PickerFocusListener implements View.OnFocusChangeListener {
    public final int type;
    public final Object owner;

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.type) {
            case 1:
                if (hasFocus) {
                    SeslDatePicker seslDatePicker = (SeslDatePicker) this.owner;
                    if (seslDatePicker.z == 1) {
                        seslDatePicker.setEditTextMode(false);
                        break;
                    }
                }
                break;
            case 0:
                if (!hasFocus) {
                    ((SeslDatePicker) this.owner).n();
                    break;
                }
                break;
            default:
                v0_2 numberPicker = (v0_2) this.owner;
                EditText editText = numberPicker.e;
                if (hasFocus) {
                    numberPicker.w(true);
                    editText.selectAll();
                } else {
                    // The selection is cleared before the text is read and parsed by i().
                    editText.setSelection(0, 0);
                    String text = String.valueOf(((TextView) view).getText());
                    int value = numberPicker.i(text);
                    // Empty text or a parsed value equal to the current o counts as no change: D()
                    // runs unless the interval p is not 1 and both q and r are set, in which case
                    // b() gets whether the value is a multiple of the interval.
                    if (TextUtils.isEmpty(text) || numberPicker.o == value) {
                        int interval = numberPicker.p;
                        if (interval == 1 || !numberPicker.q || !numberPicker.r) {
                            numberPicker.D();
                        } else {
                            numberPicker.b(value % interval == 0);
                        }
                    } else {
                        // A changed value goes to y(value, true); when the interval is not 1 and q
                        // is set, b() first learns whether it is a multiple, e.g. interval 5 and
                        // "12" give 12 % 5 = 2, so b(false).
                        int interval = numberPicker.p;
                        if (interval != 1 && numberPicker.q) {
                            numberPicker.b(value % interval == 0);
                        }
                        numberPicker.y(value, true);
                    }
                }
                break;
        }
    }

    public PickerFocusListener(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }
}
