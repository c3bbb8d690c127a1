/*
 * Runnable posted for a number picker state, with mode c choosing one of four actions: show the
 * soft keyboard, start a stepped scroll, set U and maybe m0, or set U and V and call b.
 */
package androidx.picker.widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class o0_2 implements Runnable {
    public final int c;
    public final v0_2 j;

    public o0_2(v0_2 owner, int mode) {
        this.c = mode;
        this.j = owner;
    }

    @Override
    public final void run() {
        switch (c) {
            case 0: {
                v0_2 numberPickerState = this.j;
                Context context = numberPickerState.a_3;
                View view = numberPickerState.e;
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
                // When showSoftInput returns false, a1_2 is posted on the picker 20 ms later;
                // nothing happens if the manager is missing, h0 is unset or e has no focus.
                if (inputMethodManager != null && numberPickerState.h0 && view.isFocused() && !inputMethodManager.showSoftInput(view, 0)) {
                    ((SeslNumberPicker) numberPickerState.b).postDelayed(new a1_2(this, 4), 20L);
                    return;
                }
                return;
            }
            case 1: {
                v0_2 numberPickerState = this.j;
                // With A at 0 there is no step size, so only o0 is set and no scroll starts.
                if (numberPickerState.A == 0) {
                    numberPickerState.o0 = true;
                    return;
                }
                numberPickerState.n0 = true;
                numberPickerState.D = numberPickerState.p0;
                int end = numberPickerState.o;
                int start = numberPickerState.m;
                // The step is negated when o equals m; steps and factor cap at 5 and 5.4 when Q is
                // set or the span is 5 or more. Example: A 100, m 0, o 3, with Q and f0 false,
                // gives steps 3, factor 3.4, scrollBy 300 and amount 340.
                int step = end != start ? numberPickerState.A : -numberPickerState.A;
                int distance = end - start;
                boolean limited = numberPickerState.Q;
                int steps = limited || distance >= 5 ? 5 : distance;
                float factor = limited || distance >= 5 ? 5.4f : distance + 0.4f;
                int unit = numberPickerState.A;
                boolean z = numberPickerState.f0;
                // With f0 set, both amounts are a single step of A, negated when o equals m.
                int amount = z ? step : (int) (unit * factor);
                int scrollBy = z ? step : steps * unit;
                numberPickerState.v(scrollBy);
                ((SeslNumberPicker) numberPickerState.b).invalidate();
                // The computed amount reaches p0_2 on a later pass of this thread's message loop,
                // after the immediate scroll and redraw.
                new Handler().postDelayed(new p0_2(amount, 0, this), 0);
                return;
            }
            case 2: {
                v0_2 numberPickerState = this.j;
                numberPickerState.U = true;
                if (numberPickerState.g0) {
                    numberPickerState.m0 = true;
                    return;
                }
                return;
            }
            default: {
                v0_2 numberPickerState = this.j;
                numberPickerState.U = true;
                numberPickerState.V = true;
                numberPickerState.b(!numberPickerState.q);
                return;
            }
        }
    }
}
