/*
 * Wraps one int, with equality and hashing based only on that int.
 */
package app.menu;

public final class MenuItemsAvailability {
   public final int value;

   public MenuItemsAvailability(int value) {
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      // null and other types give false. Two instances with the same value are equal and hash
      // alike.
      if (other instanceof MenuItemsAvailability) {
         int otherValue = ((MenuItemsAvailability) other).value;
         if (this.value == otherValue) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(value);
   }

   @Override
   public final String toString() {
      return kotlin.collections.c.k("MenuItemsAvailability(value=", value, ')');
   }
}
