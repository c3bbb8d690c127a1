/*
 * Orientation-control variant of PackagePolicySettingsBase that fills in its policy hooks.
 * Packages in DeviceUtil.allowedPackages are dropped from the list. Stored values are fetched by
 * reflectively looking up getOrientationControlPolicy(int, String) on the proxy's target and
 * applying an OrientationPolicyGetter to each entry, and the whole map is written back through
 * applyOrientationPolicies. A package shows as checked when its value is a non-zero Int. On pause
 * the screen reports the device kind, an all-apps flag of false and the number of enabled apps to
 * analytics.
 */
package com.samsung.android.almenex.view

import android.util.Log
import analytics.logging.AnalyticsFacade
import app.common.device.OrientationPolicyGetter
import appdata.AppDataItem
import app.almenex.settings.DeviceUtil
import com.samsung.android.analytics.SASetting.OrientationControlDevSettingsAllApps
import com.samsung.android.analytics.SASetting.OrientationControlDevSettingsEnabledCount
import com.samsung.android.analytics.SASetting.OrientationControlDevSettingsInDevice
import com.samsung.android.almenex.R
import java.util.concurrent.ConcurrentHashMap

/**
 * Per-app orientation control list stored under "almenex_settings_orientationcontrol_renewal",
 * with list order 0.
 */
open class OrientationControlFullScreenSettings : PackagePolicySettingsBase(
    "almenex_settings_orientationcontrol_renewal",
    R.string.str_orientation_control_preference_target_apps_title,
    0
) {
    final override fun removeExcludedApps(
        packages: ArrayList<String>,
        policies: ConcurrentHashMap<String, Any>
    ) {
        // Each package from DeviceUtil.allowedPackages is dropped from both the package list and
        // the policy map.
        val excludedPackages = DeviceUtil.allowedPackages

        for (pkg in excludedPackages) {
            packages.remove(pkg)
            policies.remove(pkg)
        }
    }

    /**
     * Switching on stores 7 and switching off stores 0; the result is never null here.
     */
    final override fun getDefaultPolicyValue(isEnable: Boolean): Int? {
        return if (isEnable)
            7
        else
            0
    }

    final override fun queryPolicies(policies: ConcurrentHashMap<String, Any>): Map<String, Any> {

        val userId = this.userId
        val controller = policyController

        // If the method cannot be found or a getter call throws, the failure is only logged and
        // the map is returned as it stands.
        try {
            val method = controller.target.javaClass.getDeclaredMethod(
                "getOrientationControlPolicy",
                Int::class.javaPrimitiveType,
                String::class.java
            )

            val getter = OrientationPolicyGetter(controller, method, userId, policies)

            policies.forEach(getter)
        } catch (e: Exception) {
            Log.w("AlmeNexApp-RefATM", "Failed to getOrientationControlPolicy, $e", e)
        }

        // Returns the same map object it was given.
        return policies
    }

    final override fun applyPolicyState(item: AppDataItem, packageName: String) {

        // The all_apps entry is skipped. A non-Int value leaves the checked state that
        // buildAppList already set.
        if ("all_apps" != packageName) {

            val policy = appStates[packageName]

            if (policy is Int) {
                item.setChecked(policy != 0)
            }
        }
    }

    final override fun savePolicies(snapshot: ConcurrentHashMap<String, Any>) {

        val userId = this.userId

        policyController.applyOrientationPolicies(userId, snapshot, false)
    }

    public final override fun onPause() {
        super.onPause()

        val policyValues = appStates.values.toTypedArray()
        var enabledCount = 0

        // Counts Int values other than 0: {a=7, b=0, c="x"} gives 1.
        for (value in policyValues) {
            if (value is Int && value != 0) {
                enabledCount++
            }
        }

        // Checked in order, so a device that matches more than one check is reported by the first.
        val deviceName = when {
            deviceType.isFlipDevice() -> "flip"
            deviceType.isFoldDevice() -> "fold"
            deviceType.isTabletDevice() -> "tablet"
            else -> "phone"
        }

        AnalyticsFacade.saveSetting(
            OrientationControlDevSettingsInDevice(deviceName)
        )

        AnalyticsFacade.saveSetting(
            OrientationControlDevSettingsAllApps(false)
        )

        AnalyticsFacade.saveSetting(
            OrientationControlDevSettingsEnabledCount(enabledCount)
        )
    }
}
