/*
 * Holds one shared spacing value, set to 2 when the class loads.
 */
package app.menu;

public abstract class DefaultSpacing {
   public static final float spacing;

   static {
      spacing = 2;
   }
}
