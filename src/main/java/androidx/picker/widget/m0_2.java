/*
 * Back-gesture callback whose mode a sets how b is cast and used: number picker state,
 * PickerDialog, an optional Function0 or a Runnable. b must be of the type its mode expects.
 */
package androidx.picker.widget;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import app.receiver.PickerDialog;
import kotlin.jvm.functions.Function0;

public final class m0_2 implements OnBackInvokedCallback {
    public final int a;
    public final Object b;

    public m0_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final void onBackInvoked() {
        int i = this.a;
        Object obj = this.b;
        switch (i) {
            case 0:
                v0_2 state = (v0_2) obj;
                // While g0 and h0 are both set, back sets r, calls k() and w(false) and stays
                // registered; otherwise r is cleared and callback Y0 is removed from the
                // dispatcher, if both exist.
                if (state.g0 && state.h0) {
                    state.r = true;
                    state.k();
                    state.w(false);
                    return;
                }
                state.r = false;
                if (state.Y0 != null) {
                    OnBackInvokedDispatcher dispatcher = state.h();
                    if (dispatcher != null) {
                        dispatcher.unregisterOnBackInvokedCallback(state.Y0);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ((PickerDialog) obj).onBackPressed();
                return;
            case 2:
                Function0 function0 = (Function0) obj;
                // A null function is allowed, and back then does nothing.
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
            default:
                ((Runnable) obj).run();
                return;
        }
    }
}
