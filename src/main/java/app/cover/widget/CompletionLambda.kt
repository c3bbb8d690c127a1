/*
 * Completion handlers, each delegating to the cleanup of the one object it receives.
 */
package app.cover.widget

import android.util.Log

import app.datastore.DataStoreHolder
import app.datastore.SettingItem

import floatingpanel.FloatingPanelController

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal object CompletionLambda {
    suspend fun onDataStore(holder: DataStoreHolder) {
        holder.handleCompletion()
    }

    suspend fun onSettingItem(item: SettingItem) = item.refresh()

    suspend fun onFloatingPanel(owner: FloatingPanelController) {
        // NonCancellable lets the cleanup run to the end even when the calling coroutine is
        // already cancelled.
        withContext(NonCancellable) { owner.clearOnCompletion() }
    }

    suspend fun onCompletion(controller: ExternalDisplayController) {
        Log.d("FS.ExtDisplay", "On Completion")
        // Without NonCancellable, a cancelled caller could stop clearDisplay partway and leave the
        // display half cleared.
        withContext(NonCancellable) { controller.clearDisplay() }
    }
}
