/*
 * Handles touches by type: type 0 calls SeslDatePicker.n() on ACTION_UP (1) or ACTION_CANCEL (3)
 * and never consumes the event, while any other type consumes an ACTION_DOWN (0) on an EditText by
 * selecting all its text and calling z() on the v0_2 owner, and lets everything else through.
 */
package androidx.picker.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public final class PickerTouchListener implements View.OnTouchListener {
    public final int type;
    public final Object owner;

    public PickerTouchListener(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
                    ((SeslDatePicker) this.owner).n();
                }
                return false;
            default:
                boolean handled;
                // Returning true on the down event consumes it, so the view's own touch handling
                // does not run for it.
                if (view instanceof EditText && motionEvent.getActionMasked() == 0) {
                    ((EditText) view).selectAll();
                    ((v0_2) this.owner).z();
                    handled = true;
                } else {
                    handled = false;
                }
                return handled;
        }
    }
}
