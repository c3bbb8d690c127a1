/*
 * Shows the settings screen as Compose content, records in analytics who opened it, and notifies
 * system UI when the user leaves. onCreate turns the caller_package extra into an analytics screen
 * id and event before setting the content, then passes the raw extra, which may be null, to
 * SettingsContent. onStop sends a broadcast that only the system UI package can receive, and only
 * receivers holding the write-secure-settings permission.
 */
package com.samsung.android.rennetia.presentation.settings

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import analytics.logging.AnalyticsFacade
import app.settings2.SettingsContent
import com.samsung.android.analytics.SAEvent
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

@AndroidEntryPoint
class RenneTiaSettingActivity : ComponentActivity(), GeneratedComponentManager<Any> {

    // Hilt's activity component over the application's graph (app/inject); hiltViewModel() reaches
    // the view models through it.
    private val componentManager by lazy { ActivityComponentManager(this) }

    /**
     * The lazy delegate builds the manager on the first call, so later calls go through that same
     * manager.
     */
    override fun generatedComponent(): Any = componentManager.generatedComponent()

    companion object {
        private const val ANALYTICS_FLIP_SHOT_SETTING_SCREEN_ID_LONG_PRESS: String = "MULP010"
        private const val ANALYTICS_FLIP_SHOT_SETTING_SCREEN_ID_LAUNCH: String = "MULP020"

        private const val CALLER_PKG_UNKNOWN = "none"
        private const val CALLER_PKG_ALMENEX = "almenex"

        private const val EXTRA_KEY_CALLER_PACKAGE = "caller_package"
        private const val INTERNAL_SETTINGS_CHANGED = "com.samsung.android.rennetia.action.SETTINGS_CHANGED"
        private const val INTERNAL_SYSTEM_UI = "com.android.systemui"
        private const val MANIFEST_PERMISSION_WRITE_SECURE_SETTINGS = "android.permission.WRITE_SECURE_SETTINGS"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val callerPackage = intent.getStringExtra(EXTRA_KEY_CALLER_PACKAGE)
        // A missing extra is logged as "none" for analytics, but SettingsContent below still
        // receives the raw null.
        val callerPkg = callerPackage ?: CALLER_PKG_UNKNOWN
        // Only the almenex caller counts as a long press; any other value, including a missing
        // extra logged as "none", counts as a launch.
        val screenId = if (callerPkg == CALLER_PKG_ALMENEX) {
            ANALYTICS_FLIP_SHOT_SETTING_SCREEN_ID_LONG_PRESS
        } else {
            ANALYTICS_FLIP_SHOT_SETTING_SCREEN_ID_LAUNCH
        }
        AnalyticsFacade.sendEventForScreen(
            event = SAEvent.RenneTia.OpenSettingActivity(packageName = callerPkg),
            screenName = screenId,
        )

        setContent {
            SettingsContent(callerPkg = callerPackage)
        }
    }

    override fun onStop() {
        super.onStop()
        // This broadcast goes out on every stop, whether or not a setting changed, so it carries
        // no sign of an actual change.
        sendBroadcast(
            Intent(INTERNAL_SETTINGS_CHANGED).apply {
                setPackage(INTERNAL_SYSTEM_UI)
            },
            MANIFEST_PERMISSION_WRITE_SECURE_SETTINGS
        )
    }
}
