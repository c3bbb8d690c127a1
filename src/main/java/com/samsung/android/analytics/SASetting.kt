/*
 * Each subclass wraps one setting value as a DetailEvent, and its simple name is both the event
 * name and the setting key; nesting inside Display, RenneTia or CoverLauncher leaves that name
 * unchanged.
 */
package com.samsung.android.analytics

import analytics.logging.DetailEvent

/**
 * The settings the app reports to analytics. Each is named and keyed by its class name and carries
 * its value as the event's detail.
 */
abstract class SASetting(value: Any) : DetailEvent(value) {
    /**
     * javaClass is the runtime subclass, so Display.FillUdcCutout yields "FillUdcCutout", not a
     * qualified name.
     */
    override val eventName: Lazy<String> = lazy { javaClass.simpleName }

    /**
     * This is the same string as eventName, so two subclasses with one simple name would share a
     * key; the names here are all distinct.
     */
    override fun settingKey(): String = javaClass.simpleName

    class CustomDensity(value: Int) : SASetting(value)
    class BlockedFreeForm(value: Boolean) : SASetting(value)
    class ToggleLongPress(value: Int) : SASetting(value)
    class StayFocus(value: Boolean) : SASetting(value)
    class UseLetterBox(value: Boolean) : SASetting(value)
    class DisallowRotationWhenLandscape(value: Boolean) : SASetting(value)
    class LongLiveApp(value: String) : SASetting(value)
    class BoundsCompatDoNetShowAgainDialog(value: Boolean) : SASetting(value)

    object Display {
        class FillUdcCutout(value: Boolean) : SASetting(value)
        class FillUdcCutoutTile(value: Boolean) : SASetting(value)
        /**
         * This is the only setting typed Any, so its detail is not tied to one value type.
         */
        class CompatPackagePolicyChanged(value: Any) : SASetting(value)
        class CompatPackagePolicyChangedAll(value: Boolean) : SASetting(value)
    }

    object RenneTia {
        class Visible(value: Boolean) : SASetting(value)
        class Reverse(value: Boolean) : SASetting(value)
        class Brightness(value: Int) : SASetting(value)
    }

    object CoverLauncher {
        class Apps(value: String) : SASetting(value)
    }

    class OrientationControlDevSettingsInDevice(value: String) : SASetting(value)
    class OrientationControlDevSettingsAllApps(value: Boolean) : SASetting(value)
    class OrientationControlDevSettingsEnabledCount(value: Int) : SASetting(value)
}
