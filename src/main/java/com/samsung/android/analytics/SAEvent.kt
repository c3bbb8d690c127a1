package com.samsung.android.analytics

import app.receiver.AnalyticsEvent

/** The events the app reports to analytics, named by their class name, with their parameters. */
abstract class SAEvent(params: Map<String, String>) : AnalyticsEvent(params) {
    override val eventName: Lazy<String> = lazy { javaClass.simpleName }

    override fun settingKey(): String = javaClass.simpleName

    object Basic {
        class AboutPage : SAEvent(emptyMap())
        class OpenBoundsCompatSettingsFromDialog(mode: Int) : SAEvent(mapOf("det" to mode.toString()))
    }

    object RenneTia {
        class Enable(enable: Boolean, fromProvider: Boolean) :
            SAEvent(mapOf("det" to enable.toString(), "from_provider" to fromProvider.toString()))
        class OpenSettingActivity(packageName: String?) : SAEvent(mapOf("det" to (packageName ?: "Unknown")))
    }

    object FlipShot {
        // The widget editor opened on a stored widget ("edit") or a new one ("new"), and what a
        // saved widget holds (font, background image, sticker ids).
        class EditWidget(mode: String) : SAEvent(mapOf("det" to mode))
        class SaveWidget(params: Map<String, String>) : SAEvent(params)
        // The floating panel's dialog was shown for this package.
        class ShowDialog(packageName: String) : SAEvent(mapOf("det" to packageName))
        // The floating panel's visible and reverse switches and its brightness (times ten).
        class VisibleButton(visible: Boolean) : SAEvent(mapOf("det" to visible.toString()))
        class ReverseButton(reversed: Boolean) : SAEvent(mapOf("det" to reversed.toString()))
        class BrightnessButton(brightness: Int) : SAEvent(mapOf("det" to brightness.toString()))
    }

    object CoverLauncher {
        /** An app started from the apps launcher widget. */
        class AppsApplicationLaunch(packageName: String) : SAEvent(mapOf("det" to packageName))
    }

    object GameSnack {
        /** A game opened from the games widget settings' popup, from a shortcut or from the widget. */
        class LaunchFromSetting(gameId: String) : SAEvent(mapOf("det" to gameId))
        class LaunchFromShortcut(gameId: String) : SAEvent(mapOf("det" to gameId))
        class LaunchFromWidget(gameId: String) : SAEvent(mapOf("det" to gameId))
    }
}
