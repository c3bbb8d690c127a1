package com.samsung.android.gtscell.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Stand-in for the GTS cell library's utilities. GTS counts as present when an activity answers its
 * launch action; launching from an app starts that activity with the app's package.
 */
object GtsCellUtils {
    const val ACTION_LAUNCH_GTS = "com.samsung.android.gtscell.action.LAUNCH_GTS"

    @JvmStatic
    fun isGtsAvailable(context: Context): Boolean =
        context.packageManager.queryIntentActivities(Intent(ACTION_LAUNCH_GTS), 0).isNotEmpty()

    @JvmStatic
    fun launchGtsFromApp(activity: Activity) {
        activity.startActivity(Intent(ACTION_LAUNCH_GTS).putExtra("package_name", activity.packageName))
    }
}
