/*
 * Watches raw pointer events and sets the shared flag to true when a press starts and back to
 * false once every pointer is released.
 */
package app.rennetia

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

suspend fun AwaitPointerEventScope.IndexObserverEffect(
    isScrolling: MutableState<Boolean>,
) {
    // Holds isScrolling at true for as long as any pointer stays pressed
    while (true) {
        // The Initial pass sees events before child handlers, and nothing here consumes them, so
        // children still get the gesture.
        var event = awaitPointerEvent(PointerEventPass.Initial)
        val pressed = event.changes.any { it.pressed }
        if (pressed) {
            isScrolling.value = true
            do {
                event = awaitPointerEvent(PointerEventPass.Initial)
            } while (event.changes.any { it.pressed })
            isScrolling.value = false
        }
    }
}
