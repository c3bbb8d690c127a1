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
}
