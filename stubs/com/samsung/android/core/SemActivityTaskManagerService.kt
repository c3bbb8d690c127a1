package com.samsung.android.core

import android.app.ActivityThread
import android.app.IActivityTaskManager
import android.content.Intent

/**
 * Stand-in for the Samsung build of the activity task manager service: the stock
 * IActivityTaskManager (handed in as base) plus the Samsung members that the app looks up by name
 * on the service's class. Each member holds what it is given, so a run can see what was applied.
 * The host (Robolectric here) returns it from ActivityTaskManager.getService().
 */
class SemActivityTaskManagerService(base: IActivityTaskManager) : IActivityTaskManager by base {
    @JvmField var useLetterbox = false
    @JvmField var disallowWhenLandscape = false
    /** userId -> (package -> orientation control policy). */
    @JvmField val orientationControlPolicies = HashMap<Int, MutableMap<String, Int>>()
    @JvmField val killedPackages = ArrayList<String>()
    @JvmField val blockedAppList = ArrayList<String>()
    @JvmField val jalroNexLabsList = ArrayList<String>()
    @JvmField val jalroNexPreloadList = ArrayList<String>()
    @JvmField val torriDorManager = FoldStarManagerService()

    fun setUseLetterbox(useLetterbox: Boolean) {
        this.useLetterbox = useLetterbox
    }

    fun setDisallowWhenLandscape(disallow: Boolean) {
        disallowWhenLandscape = disallow
    }

    fun setOrientationControlPolicy(userId: Int, packageName: String, policy: Int) {
        orientationControlPolicies.getOrPut(userId) { HashMap() }[packageName] = policy
    }

    fun getOrientationControlPolicy(userId: Int, packageName: String): Int =
        orientationControlPolicies[userId]?.get(packageName) ?: 0

    fun resetUserPackageSettings(userId: Int, flags: Int) {
        orientationControlPolicies.remove(userId)
    }

    fun resetPackageSettings(packageName: String, uid: Int, reason: String) {
        orientationControlPolicies.values.forEach { it.remove(packageName) }
    }

    fun killPackageProcesses(packageName: String, uid: Int, reason: String) {
        killedPackages.add(packageName)
    }

    fun getAlmenexBlockedAppList(): List<String> = ArrayList(blockedAppList)

    fun getJalroNexLabsList(): List<String> = ArrayList(jalroNexLabsList)

    fun getJalroNexPreloadList(): List<String> = ArrayList(jalroNexPreloadList)

    fun getTorriDorManagerService(): IFoldStarManager = torriDorManager

    fun startActivityForCoverLauncherAsUser(intent: Intent, callingTag: String, userId: Int) {
        ActivityThread.currentApplication().startActivity(Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
