/*
 * Listener that keeps the hour, minute and AM/PM pickers of l1_2 in step, with field a choosing
 * which kind of value change b handles. An hour change that wraps across the half-day boundary
 * updates e from the AM/PM picker and sets flag y. The next AM/PM change handled here then sees y,
 * clears it and does nothing else, so one wrap does not toggle e twice. A direct AM/PM change
 * updates e and, in text-entry mode x, re-commits the focused text through the setters of l1_2.
 */
package androidx.picker.widget;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;

public final class i1_2 implements k0_2, i0_2 {
    /**
     * Selects the behaviour of b: 0 handles hour-style values, 1 does nothing, and any other value
     * handles the AM/PM picker.
     */
    public final int a;
    public final l1_2 b;

    public i1_2(l1_2 timePickerState, int i) {
        this.a = i;
        this.b = timePickerState;
    }

    @Override
    public final void a(boolean z) {
        // f is called in every case; the pickers leave edit-text mode only when z is false while x
        // is still true, and only those whose state has h0 set.
        l1_2 timePickerState = this.b;
        timePickerState.f(z);
        SeslNumberPicker minutePicker = timePickerState.i;
        SeslNumberPicker hourPicker = timePickerState.h;
        if (timePickerState.x == z || z) {
            return;
        }
        if (hourPicker.c_2.h0) {
            hourPicker.setEditTextMode(false);
        }
        if (minutePicker.c_2.h0) {
            minutePicker.setEditTextMode(false);
        }
    }

    @Override
    public final void b(SeslNumberPicker seslNumberPicker, int i, int i2) {
        switch (this.a) {
            case 0: {
                l1_2 timePickerState = this.b;
                SeslNumberPicker amPmPicker = timePickerState.j;
                boolean z = timePickerState.d;
                // Wrap handling applies only when both d and x are false.
                if (z || timePickerState.x) {
                    return;
                }
                // Detects a wrap between 11 and the next hour in either direction: with pattern K
                // hours run 0 to 11, so 11 and 0; otherwise 11 and 12. Example: going from 11 to
                // 12 with any other pattern takes this branch.
                if (timePickerState.w == 'K' ? (i == 11 && i2 == 0) || (i == 0 && i2 == 11) : (i == 11 && i2 == 12) || (i == 12 && i2 == 11)) {
                    timePickerState.e = amPmPicker.getValue() != 0;
                    amPmPicker.setEnabled(false);
                    v0_2 numberPickerState = amPmPicker.c_2;
                    // Passes true only when the AM/PM state has f0 set and its o and n differ.
                    numberPickerState.c((!numberPickerState.f0 || numberPickerState.o == numberPickerState.n) ? false : true);
                    // y marks this wrap as handled, so the default branch skips the AM/PM change
                    // that follows once.
                    timePickerState.y = true;
                    new Handler().postDelayed(new a1_2(this, 7), 500L);
                    return;
                }
                return;
            }
            case 1:
                return;
            default: {
                l1_2 timePickerState = this.b;
                SeslNumberPicker amPmPicker = timePickerState.j;
                if (!amPmPicker.isEnabled()) {
                    amPmPicker.setEnabled(true);
                }
                // Consumes the y flag left by an hour wrap: the change is accepted without
                // touching e.
                if (timePickerState.y) {
                    timePickerState.y = false;
                    return;
                }
                // Nothing to do when e already matches the new value, since e is true exactly when
                // the second value is 0.
                if ((timePickerState.e && i2 == 0) || (!timePickerState.e && i2 == 1)) {
                    return;
                }
                timePickerState.e = i2 == 0;
                // After e changes, l1_2.i() is called; the text re-commit below runs only in edit
                // mode x.
                timePickerState.i();
                EditText minuteText = timePickerState.l;
                EditText hourText = timePickerState.k;
                if (!timePickerState.x) {
                    return;
                }
                if (hourText != null && hourText.hasFocus()) {
                    // Returning on empty text also skips the minute block below.
                    if (TextUtils.isEmpty(hourText.getText())) {
                        return;
                    }
                    int value = Integer.parseInt(String.valueOf(hourText.getText()));
                    int nextHour;
                    if (!timePickerState.d) {
                        // Converts the typed value when d is false: with e false, 3 becomes 15 and
                        // 12 stays 12; with e true, 12 becomes 0 and 3 stays 3.
                        nextHour = !timePickerState.e && value != 12 ? value + 12 : (!timePickerState.e || value != 12) ? value : 0;
                    } else {
                        nextHour = value;
                    }
                    timePickerState.e(nextHour);
                    hourText.selectAll();
                }
                if (minuteText != null && minuteText.hasFocus()) {
                    if (TextUtils.isEmpty(minuteText.getText())) {
                        return;
                    }
                    timePickerState.g(Integer.parseInt(String.valueOf(minuteText.getText())));
                    minuteText.selectAll();
                }
                return;
            }
        }
    }
}
