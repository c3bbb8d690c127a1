/*
 * Seek bar listener for SeslColorPicker that turns the bar's progress into a color from the
 * holder's HSV values and paints it into the picker's drawable.
 */
package androidx.picker.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.SeekBar;

import app.helper.SharedObjectHolder;

public final class k_2 implements SeekBar.OnSeekBarChangeListener {

    public final SeslColorPicker a;

    public k_2(SeslColorPicker seslColorPicker) {
        this.a = seslColorPicker;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        SeslColorPicker picker = this.a;
        SharedObjectHolder colorHolder = picker.k;
        if (fromUser) {
            int flags = SeslColorPicker.C;
        }
        // Progress is the alpha argument of Color.HSVToColor, so 255 gives an opaque color and 0 a
        // fully transparent one; hsv must hold hue, saturation and value, and the color is stored
        // whether or not the user moved the bar.
        colorHolder.color = Color.HSVToColor(progress, (float[]) colorHolder.hsv);
        Integer color = (Integer) colorHolder.color;
        if (color != null) {
            GradientDrawable drawable = picker.s;
            // The drawable may be null, and the color is then kept only in the holder.
            if (drawable != null) {
                drawable.setColor(color.intValue());
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
