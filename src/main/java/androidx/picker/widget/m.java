/*
 * Click listener with two modes: 0 applies the clicked color swatch of SeslColorPicker, and any
 * other value toggles the view type of SeslDatePicker and animates the change.
 */
package androidx.picker.widget;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.LinearLayout;

public final class m implements View.OnClickListener {
    public final int c;
    public final LinearLayout j;

    public m(LinearLayout linearLayout, int i) {
        this.c = i;
        this.j = linearLayout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.c) {
            case 0:
                SeslColorPicker colorPicker = (SeslColorPicker) this.j;
                int size = colorPicker.A.size();
                // Only the first six children of w are checked, and never more entries than A
                // holds; the clicked view's index picks the color from A at the same index.
                for (int i = 0; i < size && i < 6; i++) {
                    if (colorPicker.w.getChildAt(i).equals(view)) {
                        int color = ((Integer) colorPicker.A.get(i)).intValue();
                        colorPicker.k.setColor(color);
                        colorPicker.a(color);
                    }
                }
                return;
            default:
                SeslDatePicker datePicker = (SeslDatePicker) this.j;
                // (z + 1) % 2 flips the type: 0 becomes 1 and 1 becomes 0.
                datePicker.setCurrentViewType((datePicker.z + 1) % 2);
                ObjectAnimator animator = datePicker.p0;
                ObjectAnimator reverseAnimator = datePicker.q0;
                // z is read after the call: 0 starts p0, otherwise q0 starts, and the other
                // animator is cancelled first so the two do not run together.
                if (datePicker.z == 0) {
                    if (reverseAnimator.isRunning()) {
                        reverseAnimator.cancel();
                    }
                    animator.start();
                    return;
                }
                if (animator.isRunning()) {
                    animator.cancel();
                }
                reverseAnimator.start();
                return;
        }
    }
}
