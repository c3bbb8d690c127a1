package app.cover.widget

import android.util.Log

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * CompletionLambda's onCompletion: the external display's flow ends (the manager's dispose
 * cancels it), and the view comes off the display.
 */
internal object ExtDisplayCompletion {
    suspend fun onCompletion(controller: ExternalDisplayController) {
        Log.d("FS.ExtDisplay", "On Completion")
        // NonCancellable lets clearDisplay finish even after the flow is cancelled.
        withContext(NonCancellable) { controller.clearDisplay() }
    }
}
