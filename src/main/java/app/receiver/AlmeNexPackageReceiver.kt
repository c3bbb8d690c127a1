/*
 * Reacts to package broadcasts for two package names, the companion package and this app's own,
 * with the owner cast to AlmeNexImpl on each call. A real removal clears all settings through the
 * owner, and for this app it also tears down its registration and stored values. A data clear only
 * clears the settings, and an addition is only logged.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.Log
import app.inject.AlmeNexInitTask
import com.samsung.android.almenex.AlmeNexImpl
import com.samsung.android.almenex.domain.Rune
import com.samsung.systemui.splugins.almenex.AlmeNexStaticValue

/**
 * DispatchReceiver's kind 1: the plug-in's package receiver. Removal or a data clear of the
 * companion package or of this app clears every setting; removal of this app also unregisters
 * the receiver and resets the master setting.
 */
class AlmeNexPackageReceiver(val owner: Any) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val almeNexImpl = owner as AlmeNexImpl
        // A removal flagged as replacing is an update, not an uninstall. It falls through to the
        // other branches, which do not match its action, so nothing happens.
        if ("android.intent.action.PACKAGE_REMOVED" == intent!!.action && !intent.getBooleanExtra(
                "android.intent.extra.REPLACING",
                false
            )
        ) {
            // The scheme-specific part of the package URI is the package name; a missing data URI
            // gives null, which matches neither name.
            val schemeSpecificPart = intent.data?.schemeSpecificPart
            if ("com.samsung.android.goodlock" == schemeSpecificPart ||
                "com.samsung.android.almenex" == schemeSpecificPart
            ) {
                Log.d("AlmeNexApp-Impl", "Package removed")
                almeNexImpl.clearAllSettings(context!!)
                // The init task is posted to the worker handler only when the rune reports flip
                // with orientation control.
                if (almeNexImpl.coreRune!!.isFlipWithOrientationControl()) {
                    almeNexImpl.workerHandler!!.removeCallbacks(
                        AlmeNexInitTask(
                            AlmeNexImpl.instance!!,
                            7
                        )
                    )
                    almeNexImpl.workerHandler!!.post(
                        AlmeNexInitTask(
                            AlmeNexImpl.instance!!,
                            8
                        )
                    )
                }
            }
            // Runs after the block above, so this app's own removal first clears all settings and
            // then undoes its registration.
            if ("com.samsung.android.almenex" == schemeSpecificPart) {
                Log.d("AlmeNexApp-Impl", "AlmeNex removed")
                almeNexImpl.appContext!!.unregisterReceiver(almeNexImpl.mainCallback)
                // The static receiver entry is dropped from the shared map before the stored
                // settings repository is emptied with null.
                AlmeNexStaticValue.sHashMap.remove("static_br")
                Settings.Secure.putInt(
                    almeNexImpl.appContext!!.contentResolver,
                    "almenex_master_setting",
                    -1
                )
                AlmeNexImpl.saveSettingsRepository(almeNexImpl.appContext!!, null)
                if (Rune.SUPPORT_APP_TRAY) {
                    Settings.Secure.putString(
                        almeNexImpl.appContext!!.contentResolver,
                        "almenex_app_tray_list",
                        null
                    )
                }
            }
        } else if ("android.intent.action.PACKAGE_ADDED" == intent.action) {
            if ("com.samsung.android.goodlock" == intent.data?.schemeSpecificPart) {
                Log.d("AlmeNexApp-Impl", "Package Added")
            }
        } else if ("android.intent.action.PACKAGE_DATA_CLEARED" == intent.action) {
            val schemeSpecificPart2 = intent.data?.schemeSpecificPart
            if ("com.samsung.android.goodlock" == schemeSpecificPart2 ||
                "com.samsung.android.almenex" == schemeSpecificPart2
            ) {
                Log.d("AlmeNexApp-Impl", "Package data cleared")
                almeNexImpl.clearAllSettings(context!!)
            }
        }
    
    }
}
