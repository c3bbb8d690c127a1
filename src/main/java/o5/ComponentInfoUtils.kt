package o5

import android.app.ActivityManager
import android.content.ComponentName

/** Reads the task infos that MediaInfoProvider gives; anything else reads as empty. */
object ComponentInfoUtils {
    @JvmStatic
    fun getComponentName(info: Any?): ComponentName? =
        (info as? ActivityManager.RunningTaskInfo)?.topActivity

    /** The task's windowing mode. */
    @JvmStatic
    fun getKind(info: Any?): Int =
        (info as? ActivityManager.RunningTaskInfo)?.windowingMode ?: 0

    @JvmStatic
    fun isVisible(info: Any?): Boolean =
        (info as? ActivityManager.RunningTaskInfo)?.isVisible ?: false

    @JvmStatic
    fun getUserId(info: Any?): Int =
        (info as? ActivityManager.RunningTaskInfo)?.userId ?: -1
}
