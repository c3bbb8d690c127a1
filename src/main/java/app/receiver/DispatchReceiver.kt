/*
 * Dispatches broadcasts by the fixed kind, casting owner to the type that kind needs. Kind 0
 * forwards to ComponentBase.update, which is how ComponentBase.register uses it. Kind 1 reacts to
 * package removal, addition and data clearing for an AlmeNexImpl by clearing settings and tearing
 * down its registration. Every other kind handles four custom actions for a RenneTiaManager,
 * mostly by launching coroutines in that manager's scopes rather than doing the work inside
 * onReceive. The receiver keeps no state of its own beyond owner and kind.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.Log
import app.cover.widget.CameraStateLambda
import app.data.WidgetActionLambda
import app.common.coroutine.CoroutineLauncher
import app.filesystem.RenneTiaManager
import app.flow.BranchingSuspendLambda
import app.info.SuspendTask
import app.inject.AlmeNexInitTask
import com.samsung.android.almenex.AlmeNexImpl
import com.samsung.android.almenex.domain.Rune
import com.samsung.systemui.splugins.almenex.AlmeNexStaticValue

public class DispatchReceiver(public val owner: Any, public val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            0 -> (owner as ComponentBase).update()

            1 -> {
                val almeNexImpl = owner as AlmeNexImpl
                // This branch expects a non-null intent. A removal counts only when the REPLACING
                // extra is false, so reinstalling an updated package does not clear anything.
                if ("android.intent.action.PACKAGE_REMOVED" == intent!!.action && !intent.getBooleanExtra(
                        "android.intent.extra.REPLACING",
                        false
                    )
                ) {
                    // For package broadcasts the data URI's scheme-specific part is the package
                    // name, and missing data gives null, which matches neither name.
                    val schemeSpecificPart = intent.data?.schemeSpecificPart
                    if ("com.samsung.android.goodlock" == schemeSpecificPart ||
                        "com.samsung.android.almenex" == schemeSpecificPart
                    ) {
                        Log.d("AlmeNexApp-Impl", "Package removed")
                        almeNexImpl.clearAllSettings(context)
                        // When coreRune is enabled, a removeCallbacks call is made for a task
                        // built with 7, and a task built with 8 is posted, so that work runs on
                        // the worker handler instead of here.
                        if (almeNexImpl.coreRune.isEnabled()) {
                            almeNexImpl.workerHandler.removeCallbacks(
                                AlmeNexInitTask(
                                    AlmeNexImpl.instance!!,
                                    7
                                )
                            )
                            almeNexImpl.workerHandler.post(
                                AlmeNexInitTask(
                                    AlmeNexImpl.instance!!,
                                    8
                                )
                            )
                        }
                    }
                    // This check is separate from the one above, so removing this package runs
                    // both the settings clearing and the teardown below.
                    if ("com.samsung.android.almenex" == schemeSpecificPart) {
                        Log.d("AlmeNexApp-Impl", "AlmeNex removed")
                        // The teardown unregisters mainCallback, drops the "static_br" entry from
                        // the shared static map, writes -1 to the master setting and saves a null
                        // repository.
                        almeNexImpl.appContext.unregisterReceiver(almeNexImpl.mainCallback)
                        AlmeNexStaticValue.sHashMap.remove("static_br")
                        Settings.Secure.putInt(
                            almeNexImpl.appContext.contentResolver,
                            "almenex_master_setting",
                            -1
                        )
                        AlmeNexImpl.saveSettingsRepository(almeNexImpl.appContext, null)
                        // The app tray list is cleared only when SUPPORT_APP_TRAY is set.
                        if (Rune.SUPPORT_APP_TRAY) {
                            Settings.Secure.putString(
                                almeNexImpl.appContext.contentResolver,
                                "almenex_app_tray_list",
                                null
                            )
                        }
                    }
                } else if ("android.intent.action.PACKAGE_ADDED" == intent.action) {
                    // An added package is only logged.
                    if ("com.samsung.android.goodlock" == intent.data?.schemeSpecificPart) {
                        Log.d("AlmeNexApp-Impl", "Package Added")
                    }
                } else if ("android.intent.action.PACKAGE_DATA_CLEARED" == intent.action) {
                    // Clearing data clears settings but skips the worker tasks and the teardown
                    // that removal runs.
                    val schemeSpecificPart2 = intent.data?.schemeSpecificPart
                    if ("com.samsung.android.goodlock" == schemeSpecificPart2 ||
                        "com.samsung.android.almenex" == schemeSpecificPart2
                    ) {
                        Log.d("AlmeNexApp-Impl", "Package data cleared")
                        almeNexImpl.clearAllSettings(context)
                    }
                }
            }

            else -> {
                // A null intent or an unlisted action does nothing.
                when (intent?.action) {
                    "com.samsung.android.rennetia.action.TURN_ON_EXT_DISPLAY" -> {
                        // A missing extra reads as false, which also triggers the stop call below.
                        val booleanExtra = intent.getBooleanExtra("enable_ext_display", false)
                        val renneTiaManager = owner as RenneTiaManager
                        // Each launch is skipped when its scope or component is null, and both can
                        // run for one broadcast.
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
                        // stop is called directly in onReceive, not from inside the launched
                        // coroutines.
                        if (!booleanExtra) {
                            renneTiaManager.extDisplayController?.stop()
                        }
                    }

                    "com.samsung.android.rennetia.action.SHOW_DIALOG" -> {
                        // Unlike the display extra, a missing value here defaults to true.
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
                        // A missing token, or one equal to this manager's own token, is ignored,
                        // while any other token disposes this manager.
                        if (stringExtra != null && stringExtra != renneTiaManager3.ownerToken) {
                            owner.dispose()
                            // Under the shared lock the singleton is cleared only if it still
                            // carries this manager's token, so an instance that has since replaced
                            // it stays in place.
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
                        // Without a scope the settings change is dropped, with no retry later.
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
    }
}
