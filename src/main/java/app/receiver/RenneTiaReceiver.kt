/*
 * Routes four widget viewer broadcast actions to the owner, which is cast to RenneTiaManager
 * inside each branch, so a null intent or an unknown action does nothing. Slow work runs in the
 * manager's coroutine scope, with storage reads and writes moved to the IO dispatcher. When the
 * manager has no scope, that work is skipped.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.cover.widget.CameraStateLambda
import app.filesystem.RenneTiaManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * DispatchReceiver's kind 2: the RenneTia manager's receiver for the widget viewer's broadcasts
 * (turn on the external display, show the dialog, owner change, settings changed).
 */
class RenneTiaReceiver(val owner: Any) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "com.samsung.android.rennetia.action.TURN_ON_EXT_DISPLAY" -> {
                val booleanExtra = intent.getBooleanExtra("enable_ext_display", false)
                val renneTiaManager = owner as RenneTiaManager
                // The save runs in its own coroutine, so the emit below may reach listeners before
                // the new state is stored.
                renneTiaManager.coroutineScope?.launch {
                    // The switch is saved with the viewer's ext-display state.
                    val repository = renneTiaManager.settings
                    if (repository != null) {
                        withContext(Dispatchers.IO) {
                            // Only the on flag of the stored state is replaced; the other fields
                            // keep their values, and the second callback does nothing.
                            repository.dataSource.saveExtDisplayState({ it.copy(on = booleanExtra) }, {})
                        }
                    }
                }
                // Turning it off also takes the viewer off the external display.
                renneTiaManager.pluginComponents?.let {
                    it.scope.launch { it.changes.emit(booleanExtra) }
                }
            }

            "com.samsung.android.rennetia.action.SHOW_DIALOG" -> {
                // Unlike the ext-display flag, a missing extra defaults to true here.
                val booleanExtra2 = intent.getBooleanExtra("show_dialog", true)
                val renneTiaManager2 = owner as RenneTiaManager
                renneTiaManager2.coroutineScope?.launch {
                    CameraStateLambda.showDialog(booleanExtra2, renneTiaManager2)
                }
            }

            "com.samsung.android.rennetia.action.RENNETIA_OWNER_CHANGED" -> {
                val stringExtra = intent.getStringExtra("rennetia_owner_token")
                val renneTiaManager3 = owner as RenneTiaManager
                // A missing token, or this manager's own token, is ignored. Any other token means
                // another owner has taken over, so this manager disposes itself.
                if (stringExtra != null && stringExtra != renneTiaManager3.ownerToken) {
                    renneTiaManager3.dispose()
                    // The shared instance is cleared under the class lock, and only if it still
                    // carries this manager's token, so a newer manager set in the meantime is
                    // kept.
                    synchronized(RenneTiaManager.lock) {
                        val renneTiaManager4 = RenneTiaManager.instance
                        if (renneTiaManager4?.ownerToken == renneTiaManager3.ownerToken) {
                            RenneTiaManager.instance = null
                        }
                    }
                }
            }

            "com.samsung.android.rennetia.action.SETTINGS_CHANGED" -> {
                val renneTiaManager5 = owner as RenneTiaManager
                renneTiaManager5.coroutineScope?.launch {
                    val repository = renneTiaManager5.settings
                    if (repository != null) {
                        // Reloads everything from storage on the IO dispatcher; the log line is
                        // written even when there is no repository and nothing is reloaded.
                        withContext(Dispatchers.IO) { repository.dataSource.loadAllData() }
                    }
                    Log.d("FS.Manager", "Settings reloaded after settings change")
                }
            }
        }
    }
}
