/*
 * Republishes nine StateTokens values under public constants, eight typed RoundedShape and one
 * CornerShape, and range-checks a fixed percent once when the class loads.
 */
package app.compose.surface;

import d1.StateTokens;
import l0.Checks;
import s0.CornerShape;
import s0.RoundedShape;

public abstract class ColorTokens {
   public static final RoundedShape ContainerColor = StateTokens.CONTAINER;
   public static final RoundedShape ContentColor = StateTokens.CONTENT;
   public static final RoundedShape DisabledColor = StateTokens.DISABLED;
   public static final RoundedShape SelectedColor = StateTokens.SELECTED;
   public static final RoundedShape BorderColor = StateTokens.BORDER;
   public static final RoundedShape FocusColor = StateTokens.FOCUS;
   public static final RoundedShape HoverColor = StateTokens.HOVER;
   public static final RoundedShape PressedColor = StateTokens.PRESSED;
   public static final CornerShape RippleColor = StateTokens.RIPPLE;

   static {
      // 100 is inside [0, 100], so neither comparison holds and Checks.fail is not reached while
      // this constant stays in range.
      float percent = 100;
      if (percent < 0.0F || percent > 100.0F) {
         Checks.fail("The percent should be in the range of [0, 100]");
      }
   }
}
