/*
 * Each time insets are applied, it sets the window to never lay out into the display cutout (mode
 * 2) and consumes the system window insets.
 */
package app.picker;

import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

public final class CutoutInsetsListener implements View.OnApplyWindowInsetsListener {
   public final Window window;
   public CutoutInsetsListener(Window window) {
      this.window = window;
   }

   @Override
   public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
      Window window = this.window;
      WindowManager.LayoutParams attributes = window.getAttributes();
      attributes.layoutInDisplayCutoutMode = 2;
      // Writing the attributes back is what makes the window apply the new mode.
      window.setAttributes(attributes);
      return insets.consumeSystemWindowInsets();

   }
}
