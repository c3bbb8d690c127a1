/*
 * Wraps the fold-star manager so settings code can push app-continuity and display-compat policy
 * to it. The constructor reuses ActivityTaskManagerProxy's static torriDorManager, or fetches it
 * by reflection from the activity task service and stores it there. Each setter casts third to
 * IFoldStarManager and catches every Throwable. A missing manager or a failing call therefore only
 * logs a warning tagged with first.
 */
package app.helper

import android.content.Context
import android.util.Log
import app.almenex.ActivityTaskManagerProxy
import app.almenex.settings.DeviceUtil
import app.graphics.PhoneScreenPolicyConsumer
import com.samsung.android.core.IFoldStarManager

/**
 * The fold-star manager role of ReportHelper (its kind 13): first is the log tag, second the
 * context, third the manager, fourth the PackageManager once the bounds dialog has fetched it.
 */
class FoldStarManagerHelper {
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null
    @JvmField
    var third: Any? = null
    @JvmField
    var fourth: Any? = null

    constructor(context: Context, tag: String) {
        first = tag
        second = context
        val service = ActivityTaskManagerProxy().target
        // A failed lookup leaves the static field null, so this instance gets a null third and the
        // next construction tries again.
        var manager = ActivityTaskManagerProxy.torriDorManager
        if (manager == null) {
            try {
                ActivityTaskManagerProxy.torriDorManager = service!!.javaClass
                    .getDeclaredMethod("getTorriDorManagerService")
                    .invoke(service) as IFoldStarManager
            } catch (e: Exception) {
                Log.w("AlmeNexApp-RefATM", "Failed to getTorriDorManagerService, $e", e)
            }
            manager = ActivityTaskManagerProxy.torriDorManager
        }
        third = manager
    }

    /**
     * The continuity flag is fixed to false, so this only ever turns the mode off for userId.
     */
    fun setAllAppContinuityMode(userId: Int) {
        val tag = first as String
        try {
            (third as IFoldStarManager).setAllAppContinuityMode(userId, false)
            Log.v(tag, "setAllAppContinuityMode, userId=$userId, allAppContinuityModeOn=false")
        } catch (e: Throwable) {
            Log.w(tag, "Failed to setAllAppContinuityMode", e)
        }
    }

    /**
     * PhoneScreenPolicyConsumer first works directly on the caller's packages map, with no copy
     * made. The manager then receives, and the log counts, the map as it stands after that step.
     */
    fun setDisplayCompatPackages(userId: Int, packages: MutableMap<Any?, Any?>, replaceAll: Boolean) {
        val tag = first as String
        try {
            DeviceUtil.getPhoneScreenMap().forEach(PhoneScreenPolicyConsumer(packages))
            (third as IFoldStarManager).setDisplayCompatPackages(userId, packages, replaceAll)
            Log.v(tag, "setDisplayCompatPackages, size=" + packages.size + ", replaceAll=" + replaceAll)
        } catch (e: Throwable) {
            Log.w(tag, "Failed to setDisplayCompatPackages, size=" + packages.size + ", replaceAll=" + replaceAll, e)
        }
    }

    fun setFrontScreenOnWhenAppContinuityMode(frontScreenOn: Boolean) {
        val tag = first as String
        try {
            (third as IFoldStarManager).setFrontScreenOnWhenAppContinuityMode(frontScreenOn)
            Log.v(tag, "setFrontScreenOnWhenAppContinuityMode, frontScreenOn=$frontScreenOn")
        } catch (e: Throwable) {
            Log.w(tag, "Failed to setFrontScreenOnWhenAppContinuityMode", e)
        }
    }
}
