package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.cover.widget.CameraStateLambda
import app.data.WidgetActionLambda
import app.common.coroutine.CoroutineLauncher
import app.filesystem.RenneTiaManager
import app.flow.BranchingSuspendLambda
import app.info.SuspendTask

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
                renneTiaManager.coroutineScope?.let {
                    CoroutineLauncher.launch(
                        it,
                        null,
                        WidgetActionLambda(
                            renneTiaManager,
                            booleanExtra,
                            null,
                            4
                        ),
                        3
                    )
                }
                renneTiaManager.pluginComponents?.let {
                    CoroutineLauncher.launch(
                        it.scope,
                        null,
                        BranchingSuspendLambda(it, booleanExtra, null, 29),
                        3
                    )
                }
                if (!booleanExtra) {
                    renneTiaManager.extDisplayController?.stop()
                }
            }

            "com.samsung.android.rennetia.action.SHOW_DIALOG" -> {
                val booleanExtra2 = intent.getBooleanExtra("show_dialog", true)
                val renneTiaManager2 = owner as RenneTiaManager
                renneTiaManager2.coroutineScope?.let {
                    CoroutineLauncher.launch(
                        it,
                        null,
                        CameraStateLambda(booleanExtra2, renneTiaManager2, null),
                        3
                    )
                }
            }

            "com.samsung.android.rennetia.action.RENNETIA_OWNER_CHANGED" -> {
                val stringExtra = intent.getStringExtra("rennetia_owner_token")
                val renneTiaManager3 = owner as RenneTiaManager
                if (stringExtra != null && stringExtra != renneTiaManager3.ownerToken) {
                    owner.dispose()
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
                if (renneTiaManager5.coroutineScope != null) {
                    CoroutineLauncher.launch(
                        renneTiaManager5.coroutineScope!!,
                        null,
                        SuspendTask(renneTiaManager5, null, 13),
                        3
                    )
                }
            }
        }
    }
}
