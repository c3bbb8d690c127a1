/*
 * Shares one touch listener class among three unrelated handlers, chosen by kind: 0 delegates to
 * ComposableAllAppSwitchViewHolder, 1 drives the eye dropper, and any other value handles taps on
 * a ColorPickerHolder. target is cast to the type its kind expects, so the pair given to the
 * constructor must match.
 */
package androidx.picker.features.composable.widget;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.CallRecord;
import androidx.picker.eyeDropper.SeslEyeDropperActivity;
import androidx.picker3.widget.SeslColorPicker;

import widgets.ColorPickerHolder;

import app.picker.ColorPickerDialog;

public final class DispatchingTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public DispatchingTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int kitKat = this.kind;
        Object obj = this.target;
        switch (kitKat) {
            case 0: {
                return ComposableAllAppSwitchViewHolder.handleTouch((ComposableAllAppSwitchViewHolder) obj, view, motionEvent);
            }
            // Every path in this case returns true, so the screenshot view never handles these
            // touches itself.
            case 1: {
                SeslEyeDropperActivity seslEyeDropperActivity = (SeslEyeDropperActivity) obj;
                CallRecord callRecord = SeslEyeDropperActivity.pendingPicker;
                seslEyeDropperActivity.getClass();
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                RectF rectF = seslEyeDropperActivity.allowedBounds;
                // Clamps to allowedBounds with right and bottom exclusive. Example: with bounds 0
                // to 1080 wide, touch x 1100.4 becomes min 1079, and max keeps 1079. An empty rect
                // leaves the raw coordinates.
                if (!rectF.isEmpty()) {
                    x = (int) Math.max(rectF.left, Math.min(motionEvent.getX(), rectF.right - 1.0f));
                    y = (int) Math.max(rectF.top, Math.min(motionEvent.getY(), rectF.bottom - 1.0f));
                }
                // Points outside the bitmap width, or within half a pointer height of its top or
                // bottom, are consumed without sampling. Example: with a pointer 40 tall and a
                // bitmap 2000 tall, only y from 21 to 1979 passes.
                if (x < 0 || x >= seslEyeDropperActivity.screenshotBitmap.getWidth() || ((float) y) <= ((float) seslEyeDropperActivity.pointerView.getHeight()) / 2.0f || ((float) y) >= ((float) seslEyeDropperActivity.screenshotBitmap.getHeight()) - (((float) seslEyeDropperActivity.pointerView.getHeight()) / 2.0f)) {
                    return true;
                }
                seslEyeDropperActivity.pickedColor = seslEyeDropperActivity.screenshotBitmap.getPixel(x, y);
                int actionMasked = motionEvent.getActionMasked();
                // Down (0) and move (2) fall through to reposition the magnifier. Other actions
                // besides up and cancel keep the new color but move nothing.
                if (actionMasked != 0 && actionMasked != 2) {
                    if (actionMasked != 1 && actionMasked != 3) {
                        return true;
                    }
                    // Up or cancel: hand the picked color back and close
                    CallRecord callRecord2 = SeslEyeDropperActivity.pendingPicker;
                    // Without a pending picker the color is dropped, but the activity still
                    // closes.
                    if (callRecord2 != null) {
                        int i = seslEyeDropperActivity.pickedColor;
                        ColorPickerDialog colorPickerDialog = (ColorPickerDialog) callRecord2.target;
                        colorPickerDialog.getClass();
                        // The dialog is shown again, and its selected color and recent-color entry
                        // both get the picked value before applyRecentColor refreshes the picker.
                        com.bumptech.glide.SharedRefs.pending = null;
                        colorPickerDialog.show();
                        Integer valueOf = Integer.valueOf(i);
                        colorPickerDialog.selectedColor = valueOf;
                        SeslColorPicker seslColorPicker = colorPickerDialog.colorPicker;
                        seslColorPicker.getRecentColorInfo().currentColor = valueOf;
                        seslColorPicker.applyRecentColor();
                    }
                    seslEyeDropperActivity.finishAfterTransition();
                    return true;
                }
                seslEyeDropperActivity.positionMagnifier(x, y, seslEyeDropperActivity.pickedColor);
                return true;
            }
            default: {
                ColorPickerHolder colorPickerHolder = (ColorPickerHolder) obj;
                // Only the up action (1) counts as a tap. The method returns false, so every event
                // still reaches the view's own handling.
                if (motionEvent.getAction() == 1) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    long j10 = colorPickerHolder.lastTapTime;
                    // quickRepeat keeps its value only when this tap follows the previous one
                    // within 300 ms. Example: last tap at 1000 and now 1250 gives a gap of 250, so
                    // it is kept; now 1400 gives a gap of 400, so it is cleared before handleTap.
                    if (uptimeMillis - j10 < 0 || uptimeMillis - j10 > 300) {
                        colorPickerHolder.quickRepeat = false;
                    }
                    colorPickerHolder.handleTap();
                    // Set after handleTap, so the flag the next tap sees reflects this one, and
                    // lastTapTime is read after handleTap returns.
                    colorPickerHolder.quickRepeat = true;
                    colorPickerHolder.lastTapTime = SystemClock.uptimeMillis();
                }
                return false;
            }
        }
    }
}
