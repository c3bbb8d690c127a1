/*
 * Keeps the dialog, the context it was built with and that context's Activity for eye-dropper
 * handling. findActivity may have left that Activity null.
 */
package app.picker;

import android.app.Activity;
import android.content.Context;

import androidx.picker3.widget.SeslColorPicker;

public final class EyeDropperCallback implements SeslColorPicker.OnEyeDropperListener {
   public final ColorPickerDialog dialog;
   public final Context context;
   public final Activity activity;
   public EyeDropperCallback(ColorPickerDialog dialog, Context context, Activity activity) {
      this.dialog = dialog;
      this.context = context;
      this.activity = activity;
   }
}
