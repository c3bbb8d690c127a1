/*
 * Shows a SeslColorPicker inside an AlertDialog and reports the chosen colour through a callback.
 * The constructor picks a light or dark dialog theme and inflates the picker layout. It routes
 * both buttons to this dialog's onClick, adjusts the window for insets, adds an eye-dropper
 * listener, and seeds the picker's recent colours and current colour. onClick acts only on the
 * positive button: it changes the soft input mode, prefers a typed colour, and passes either the
 * picked or the initial colour to the callback.
 */
package app.picker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.picker3.widget.SeslColorPicker;

import com.samsung.android.almenex.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;


public final class ColorPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
   public Integer initialColor;
   public final Function1 callbackHolder;
   public final SeslColorPicker colorPicker;
   /**
    * Static because it runs inside the super call, before the dialog exists. A nonzero
    * isLightTheme value selects the light overlay.
    */
   private static int resolveThemeResId(Context context) {
      TypedValue tv = new TypedValue();
      context.getTheme().resolveAttribute(R.attr.isLightTheme, tv, true);
      boolean isLightTheme = (tv.data != 0);

      int themeResId;
      if (isLightTheme) {
         themeResId = R.style.ThemeOverlay_AppCompat_Light_Dialog;
      } else {
         themeResId = R.style.ThemeOverlay_AppCompat_Dialog;
      }

      return themeResId;
   }

   public ColorPickerDialog(Context context, Function1 callbackHolder, int color, int[] recentColor) {
      super(context, resolveThemeResId(context));
      this.initialColor = null;
      // activityCtx may be null when no Activity sits in the context chain. It is only handed on
      // to the eye-dropper listener.
      Activity activityCtx = findActivity(context);
      Context dialogCtx = getContext();
      LayoutInflater inflater = LayoutInflater.from(dialogCtx);
      View contentView = inflater.inflate(R.layout.sesl_color_picker_oneui_3_dialog, null);
      setView(contentView);

      String alertTitleText = dialogCtx.getString(R.string.sesl_picker_done);
      // -1 and -2 are the positive and negative button slots, and both use this dialog as
      // listener. onClick ignores the negative one, so Cancel only dismisses.
      this.setButton(-1, alertTitleText, this);

      String cancelLabel = dialogCtx.getString(R.string.sesl_picker_cancel);
      this.setButton(-2, cancelLabel, this);

      this.setCancelable(true);
      // Feature 1 removes the title. Window features must be requested before the dialog's content
      // is created.
      super.requestWindowFeature(1);

      Window window = this.getWindow();
      if (window != null) {
         window.setSoftInputMode(32);

         final Window finalWindow = window;

         final View decorView = finalWindow.getDecorView();
         CutoutInsetsListener insetsListener = new CutoutInsetsListener(finalWindow);
         decorView.setOnApplyWindowInsetsListener(insetsListener);
      }

      this.callbackHolder = callbackHolder;
      SeslColorPicker pickerView = (SeslColorPicker) contentView.findViewById(R.id.sesl_color_picker_content_view);
      this.colorPicker = pickerView;
      pickerView.setEyeDropperDisable(true);

      EyeDropperCallback eyeDropperListener = new EyeDropperCallback(this, context, activityCtx);
      this.colorPicker.setOnEyeDropperListener(eyeDropperListener);

      // at most SeslColorPicker.RECENT_COLOR_MAX recent colors are taken over
      ArrayList recentColorList = this.colorPicker.getRecentColorInfo().d;
      // A null array adds nothing. Entries are appended to the picker's existing list, and only
      // the first RECENT_COLOR_MAX are taken: with 8 colours and a maximum of 6, the first 6 are used.
      if (recentColor != null) {
         int size = recentColor.length;
         if (size <= SeslColorPicker.RECENT_COLOR_MAX) {
            int count = recentColor.length;

            for(int index = 0; index < count; ++index) {
               int recent = recentColor[index];
               recentColorList.add(recent);
            }
         } else {
            for(int index = 0; index < SeslColorPicker.RECENT_COLOR_MAX; ++index) {
               int recent = recentColor[index];
               recentColorList.add(recent);
            }
         }
      }

      // The given colour goes into the picker's recent-colour info and into initialColor. Only
      // then are the recent and current colour views refreshed, so they show it.
      this.colorPicker.getRecentColorInfo().b = color;
      this.initialColor = color;
      this.colorPicker.updateRecentColorLayout();
      this.colorPicker.updateCurrentColor();
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if (which == -1) {
         this.getWindow().setSoftInputMode(3);

         SeslColorPicker picker = this.colorPicker;
         // A typed colour is taken as the new colour before the picked colour is read.
         Integer current = picker.getTypedColor();
         if (current != null) {
            picker.getRecentColorInfo().a = current;
         }

         Integer picked = picker.getRecentColorInfo().a;

         Function1 holder = this.callbackHolder;
         // With no callback, a positive click still changes the soft input mode but reports
         // nothing.
         if (holder != null) {
            Function1 callback = holder;
            boolean colorChanged = picker.isColorChanged();
            // initialColor was set from the constructor's color argument, but the field is public,
            // so it can be null here if reassigned.
            Integer base = this.initialColor;
            // When the user changed the colour or there is no initial colour, the picked colour is passed on,
            // and nothing is passed if it is null. Otherwise the initial colour is passed back
            // unchanged.
            if (colorChanged || base == null) {
               if (picked != null) {
                  callback.invoke(picked);
               }
            } else {
               callback.invoke(base);
            }
         }
      }
   }

   /**
    * Unwraps ContextWrapper base contexts recursively and returns the first Activity, or null once
    * a context is neither.
    */
   public static Activity findActivity(Context context) {
      if (context instanceof Activity) {
         return (Activity)context;
      } else {
         return context instanceof ContextWrapper ? findActivity(((ContextWrapper)context).getBaseContext()) : null;
      }
   }

}
