package o5

import android.app.ActivityManager
import android.util.Log
import com.samsung.android.flexstar.view.FlexStarActivity

/** The visible tasks, from the framework's MultiWindowManager reached by reflection. */
class MediaInfoProvider {
    /** Null when the manager or its task list can't be reached. */
    fun fetch(): List<ActivityManager.RunningTaskInfo>? =
        try {
            val managerClass = Class.forName("com.samsung.android.multiwindow.MultiWindowManager")
            @Suppress("UNCHECKED_CAST")
            val tasks = managerClass.getMethod("getVisibleTasks")
                .invoke(managerClass.newInstance()) as List<ActivityManager.RunningTaskInfo>?
            // The flex screen's own task is left out: the media comes from the app beside it.
            tasks?.filter { it.topActivity?.className != FlexStarActivity::class.java.name }
        } catch (e: Exception) {
            Log.e(TAG, "getVisibleTasks : $e")
            null
        }

    private companion object {
        const val TAG = "MediaInfoProvider"
    }
}
