/*
 * Opens the settings screen from the floating panel dialog's context, logging rather than throwing
 * when that fails, and then, whatever the outcome, asks the controller to recreate its overlay in
 * its event scope without waiting.
 */
package app.widget.config

import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import floatingpanel.FloatingButtonDialog
import floatingpanel.FloatingPanelController
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * DispatchingAction's kind 7: the floating panel dialog's settings button opens the RenneTia
 * settings screen, then the dialog gives way.
 */
class OpenRenneTiaSettingsAction(
    val first: Ref.ObjectRef<FloatingButtonDialog>,
    val second: FloatingPanelController,
) : () -> Unit {
    override fun invoke() {
        val dialogRef = first
        val controller = second
        // The dialog is read from the shared ref at tap time, so it must be set by then; an empty
        // ref throws before anything starts or recreates.
        val floatingPanelDialog = dialogRef.element
            ?: throw UninitializedPropertyAccessException("lateinit property dialog has not been initialized")
        try {
            val intent = Intent("com.samsung.android.rennetia.action.SETTINGS").apply {
                addFlags(268435456)
                // The settings screen takes this extra as its caller package.
                putExtra("caller_package", "floating_dialog")
            }
            floatingPanelDialog.getContext().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w("FS.FloatingPanelDialog", "Cannot find rennetia activity: ${e.message}")
        } catch (e: Exception) {
            Log.e("FS.FloatingPanelDialog", "Failed to open rennetia activity: ${e.message}", e)
        }
        controller.EVENT_SCOPE.launch { controller.recreateOverlay() }
    }
}
