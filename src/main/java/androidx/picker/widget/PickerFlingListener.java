/*
 * Ends a fling when the b5.f_2 callback fires: type 0 works on a v0_2 and any other type on an
 * f1_2, in both cases clearing a flag, calling forceFinished(true) on E or w, then calling a
 * method with true; value and flag are not read.
 */
package androidx.picker.widget;

public final class PickerFlingListener implements b5.f_2 {
    public final int type;
    public final Object owner;

    @Override
    public final void a(float value, boolean flag) {
        switch (this.type) {
            case 0:
                v0_2 numberPicker = (v0_2) this.owner;
                numberPicker.S0 = false;
                numberPicker.E.forceFinished(true);
                numberPicker.A(true);
                break;
            default:
                f1_2 flingPicker = (f1_2) this.owner;
                flingPicker.D0 = false;
                flingPicker.w.forceFinished(true);
                flingPicker.q(true);
                break;
        }
    }

    public PickerFlingListener(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }
}
