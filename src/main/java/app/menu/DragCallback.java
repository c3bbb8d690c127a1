/*
 * Drag event callbacks. The start offset and each drag delta arrive as packed longs.
 */
package app.menu;

public interface DragCallback {
   void onUp();

   void onStart(long offset);

   void onStop();

   void onDown();

   void onDrag(long delta);

   void onCancel();
}
