/*
 * Static helpers read fields straight from a RunningTaskInfo the caller already holds.
 */
package taskinfo

import android.app.ActivityManager
import android.app.WindowConfiguration

/** Reads a running task's windowing mode and activity type. */
object TaskInfoUtil {
    @JvmStatic
    fun getWindowingMode(task: ActivityManager.RunningTaskInfo): Int = task.windowingMode

    /**
     * Home and recents both count; any other activity type gives false.
     */
    @JvmStatic
    fun isHomeOrRecentsActivityType(task: ActivityManager.RunningTaskInfo): Boolean =
        task.activityType == WindowConfiguration.ACTIVITY_TYPE_HOME ||
            task.activityType == WindowConfiguration.ACTIVITY_TYPE_RECENTS
}
