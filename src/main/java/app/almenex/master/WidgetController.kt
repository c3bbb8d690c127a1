/*
 * Turns the app's two home-screen widget providers on or off through the PackageManager and tells
 * the system UI about the change. Each enable and disable method first reads the component's
 * current state. Apart from one noted case, it only writes and notifies when that state differs.
 * Every write uses DONT_KILL_APP, so the running process is kept. applyWidgetState and
 * refreshWidgets choose the direction, from a flag or from DeviceUtil.isPlatformCompatible, then
 * gate the apps launcher widget on Rune.SUPPORT_APP_TRAY and the other widget on the country
 * check.
 */
package app.almenex.master

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SemSystemProperties
import android.util.Log
import app.almenex.settings.DeviceUtil
import com.samsung.android.almenex.domain.Rune
import java.util.Locale

/**
 * Enables/Disables widget
 */
object WidgetController {
    // The providers are named, not referenced, so this compiles while they are out of the build.
    private const val APPS_LAUNCHER_WIDGET = "com.samsung.android.coverstar.appwidget.AppsLauncherWidgetProvider"
    private const val BRAME_TIA_WIDGET = "com.samsung.android.coverstar.appwidget.BrameTiaWidgetProvider"

    /**
     * Compared against the English display name of the default locale's country, as exact names or
     * as prefixes followed by a space; see isNotRestrictedCountry.
     */
    val restrictedCountries = listOf(
            "China", "Hong Kong", "Cuba", "Iran", "Syria", "North Korea"
    )
    val restrictedMccs = listOf(
            "368",
            "432",
            "460", "461",
            "454", "455", "467", "417"
    )

    /**
     * Computed once, on first access, in the default locale's own language. It can therefore
     * differ from the English name that isNotRestrictedCountry checks, and it does not follow a
     * later locale change.
     */
    val countryName = lazy {
        Locale.getDefault().displayCountry
    }

    fun getCountryCode2(): String {
        return SemSystemProperties.getCountryCode()
    }

    fun disableAppsLauncherWidget(context: Context) {
        val componentName = ComponentName(context, APPS_LAUNCHER_WIDGET)
        // Acts only when the component isn't already disabled, so repeated calls send no duplicate
        // broadcasts or notices.
        if (context.packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            Log.d("COVER_STAR", "disableAppsLauncherWidget,")

            // Aimed at the provider class itself and sent before the disable call; if sending
            // fails, the failure is only logged and disabling still proceeds.
            val intent = Intent().setClassName(context, APPS_LAUNCHER_WIDGET)
            intent.action = "com.samsung.android.almenex.COMPONENT_DISABLED"
            try {
                context.sendBroadcast(intent)
            } catch (e: Exception) {
                Log.d("COVER_STAR", "Failed send component disabled : ${e.message}")

            }
            context.packageManager.setComponentEnabledSetting(
                    ComponentName(context, APPS_LAUNCHER_WIDGET),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            )
            notifySublauncherChanged(context)
        }
    }

    /**
     * option appears only in the log line, and the callers here pass an empty string. Unlike the
     * apps launcher widget, no disabled broadcast is sent to the provider first.
     */
    fun disableBrameTiaWidget(context: Context, option: String) {
        val componentName = ComponentName(context, BRAME_TIA_WIDGET)
        if (context.packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            Log.d("COVER_STAR", "disableBrameTiaWidget - $option")
            context.packageManager.setComponentEnabledSetting(
                ComponentName(context, BRAME_TIA_WIDGET),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            notifySublauncherChanged(context)
        }
    }

    fun enableAppsLauncherWidget(context: Context) {
        val componentName = ComponentName(context, APPS_LAUNCHER_WIDGET)
        if (context.packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            Log.d("COVER_STAR", "enableAppsLauncherWidget,")
            context.packageManager.setComponentEnabledSetting(
                    ComponentName(context, APPS_LAUNCHER_WIDGET),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
            )
        }
        // Outside the state check, so the system UI is notified on every call, even when the
        // widget was already enabled.
        notifySublauncherChanged(context)
    }

    fun enableBrameTiaWidget(context: Context, option: String) {
        val componentName = ComponentName(context, BRAME_TIA_WIDGET)
        // The early return makes enabling idempotent: no write and no notice when the widget is
        // already enabled.
        if (context.packageManager.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            return
        }
        Log.d("COVER_STAR", "enableBrameTiaWidget - $option")
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, BRAME_TIA_WIDGET),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        notifySublauncherChanged(context)
    }

    // The Game Snacks widget is only offered outside [restrictedCountries]
    fun isNotRestrictedCountry(): Boolean {
        // Matches when the English display name equals an entry or begins with it followed by a
        // space, as in longer regional names. The name is read on each call.
        val name = Locale.getDefault().getDisplayCountry(Locale.ENGLISH)
        // Example: "China" matches exactly, and "Hong Kong SAR China" matches the prefix "Hong
        // Kong ", so both return false.
        val isRestricted = restrictedCountries.any { name == it || name.startsWith("$it ") }
        return !isRestricted
    }

    fun notifySublauncherChanged(context: Context) {
        // The explicit package limits delivery to com.android.systemui, and pkgName tells the
        // receiver whose components changed. Send failures are logged, never rethrown.
        val intent = Intent("com.sec.android.app.sublauncher_COMPONENT_ENABLED_CHANGED").setPackage("com.android.systemui")
        intent.putExtra("pkgName", "com.samsung.android.almenex")
        try {
            Log.v("COVER_STAR", "send sublauncher_COMPONENT_ENABLED_CHANGED")
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            Log.d("COVER_STAR", "Failed send component changed : ${e.message}")
        }
    }

    fun applyWidgetState(context: Context, enabled: Boolean) {
        // When enabling, a restricted country leaves the BrameTia widget in its current state
        // rather than disabling it, and SUPPORT_APP_TRAY likewise leaves the apps launcher widget
        // as it is. Disabling ignores both checks.
        if (enabled) {
            if (!Rune.SUPPORT_APP_TRAY) {
                enableAppsLauncherWidget(context)
            }
            if (isNotRestrictedCountry()) {
                enableBrameTiaWidget(context, "")
            }
        } else {
            disableAppsLauncherWidget(context)
            disableBrameTiaWidget(context, "")
        }
    }

    /**
     * Refreshes widget settings depending on [DeviceUtil.isPlatformCompatible]
     * and also Apps Tray availability
     */
    fun refreshWidgets(context: Context) {
        // Same branching as applyWidgetState, with the direction taken from the platform check
        // instead of a caller flag.
        if (DeviceUtil.isPlatformCompatible(context)) {
            if (!Rune.SUPPORT_APP_TRAY) {
                enableAppsLauncherWidget(context)
            }
            if (isNotRestrictedCountry()) {
                enableBrameTiaWidget(context, "")
            }
        } else {
            disableAppsLauncherWidget(context)
            disableBrameTiaWidget(context, "")
        }
    }

}
