/*
 * Declares named key constants, each made by passing a number to keyOf when the class loads. none
 * is the only one that is a plain int zero instead.
 */
package app.menu;

public abstract class ShortcutKeys {
   public static final int none = 0;
   /**
    * All keyOf calls run during static initialization in declaration order, so an exception from
    * keyOf would fail the first use of ShortcutKeys.
    */
   public static final long keyA = keys.BlurViewHelper.keyOf(29);
   public static final long keyC = keys.BlurViewHelper.keyOf(31);
   public static final long keyH = keys.BlurViewHelper.keyOf(36);
   public static final long keyV = keys.BlurViewHelper.keyOf(50);
   public static final long keyY = keys.BlurViewHelper.keyOf(53);
   public static final long keyX = keys.BlurViewHelper.keyOf(52);
   public static final long keyZ = keys.BlurViewHelper.keyOf(54);
   public static final long backslash = keys.BlurViewHelper.keyOf(73);
   public static final long directionLeft = keys.BlurViewHelper.keyOf(21);
   public static final long directionRight = keys.BlurViewHelper.keyOf(22);
   public static final long directionUp = keys.BlurViewHelper.keyOf(19);
   public static final long directionDown = keys.BlurViewHelper.keyOf(20);
   public static final long pageUp = keys.BlurViewHelper.keyOf(92);
   public static final long pageDown = keys.BlurViewHelper.keyOf(93);
   public static final long moveHome = keys.BlurViewHelper.keyOf(122);
   public static final long moveEnd = keys.BlurViewHelper.keyOf(123);
   public static final long insert = keys.BlurViewHelper.keyOf(124);
   public static final long enter = keys.BlurViewHelper.keyOf(66);
   /**
    * enter and numPadEnter come from different numbers, so code that matches one does not match
    * the other.
    */
   public static final long numPadEnter = keys.BlurViewHelper.keyOf(160);
   public static final long backspace = keys.BlurViewHelper.keyOf(67);
   public static final long delete = keys.BlurViewHelper.keyOf(112);
   /**
    * paste, cut and copy use the three largest numbers in the table.
    */
   public static final long paste = keys.BlurViewHelper.keyOf(279);
   public static final long cut = keys.BlurViewHelper.keyOf(277);
   public static final long copy = keys.BlurViewHelper.keyOf(278);
   public static final long tab = keys.BlurViewHelper.keyOf(61);
}
