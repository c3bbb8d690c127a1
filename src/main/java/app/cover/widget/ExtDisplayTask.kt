/*
 * Handles teardown of the external display and a camera-state watchdog, all through one shared
 * controller. emitClear pushes null on the controller's event channel. clearView waits briefly,
 * then disposes and removes the compose view, drops the window manager and display context, and
 * swaps in a fresh lifecycle owner. watchdog loops forever and forces the camera state to inactive
 * after two inactive readings in a row.
 */
package app.cover.widget

import android.util.Log

import androidx.lifecycle.Lifecycle

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal object ExtDisplayTask {
    suspend fun emitClear(controller: ExternalDisplayController) {
        controller.eventChannel.emit(null)
    }

    suspend fun clearView(controller: ExternalDisplayController): Int {
        delay(50L)

        try {
            val cv = controller.composeView
            if (cv != null) {
                cv.disposeComposition()
                controller.windowManager?.removeView(cv)
                controller.composeView = null
                Log.d("FS.ExtDisplay", "View removed from external display")
            }
        } catch (e: Exception) {
            Log.e("FS.ExtDisplay", "Failed to remove view from display", e)
        } finally {
            controller.windowManager = null
            controller.displayContext = null
        }

        // Tear down the old lifecycle owner unless it is already destroyed
        val owner = controller.lifecycleOwner
        val registry = owner.lifecycleRegistry
        val state = registry.currentState
        if (state != Lifecycle.State.DESTROYED) {
            // An owner still INITIALIZED skips the move to DESTROYED, but its view model store is
            // still cleared.
            if (state != Lifecycle.State.INITIALIZED) {
                registry.currentState = Lifecycle.State.DESTROYED
            }
            owner.viewModelStore.clear()
        }
        controller.lifecycleOwner = DisplayLifecycleOwner()
        // Returns the int that Log.i returns.
        return Log.i("FS.ExtDisplay", "Ext display clear")
    }

    suspend fun watchdog(controller: ExternalDisplayController) {
        // Checks every 3 s; two inactive readings in a row force a state correction
        while (true) {
            delay(3000L)
            Log.d("FS.ExtDisplay", "Watchdog check: latestCameraState=${controller.latestCameraState}, inactiveCount=${controller.watchdogInactiveCount}")
            if (controller.latestCameraState) {
                controller.watchdogInactiveCount = 0
            } else {
                controller.watchdogInactiveCount += 1
                // While the camera stays inactive, the count is never reset, so it stays at 2 or
                // higher. Every later 3 s check then launches another correction until an active
                // reading resets it.
                if (controller.watchdogInactiveCount >= 2) {
                    Log.w("FS.ExtDisplay", "Watchdog: camera inactive detected consecutively, forcing state correction")
                    // The correction runs in the controller's scope, so the loop does not wait for
                    // it to finish.
                    controller.scope.launch { controller.updateCameraState(false) }
                }
            }
        }
    }
}
