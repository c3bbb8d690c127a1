/*
 * Pushes each animation frame's value into a v0_2: type 0 stores the animated Float in M0, any
 * other type stores the animated Integer in r0, and both then invalidate the SeslNumberPicker held
 * in b so it redraws with the new value.
 */
package androidx.picker.widget;

import android.animation.ValueAnimator;

public final class PickerAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final v0_2 picker;

    public PickerAnimationListener(v0_2 picker, int type) {
        this.type = type;
        this.picker = picker;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int type = this.type;
        v0_2 numberPicker = this.picker;
        switch (type) {
            case 0:
                // The animator for type 0 must produce Float values and for any other type Integer
                // values, or the cast fails.
                numberPicker.M0 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                ((SeslNumberPicker) numberPicker.b).invalidate();
                break;
            default:
                numberPicker.r0 = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                ((SeslNumberPicker) numberPicker.b).invalidate();
                break;
        }
    }
}
