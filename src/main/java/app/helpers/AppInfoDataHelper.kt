package app.helpers

import android.content.Context
import android.content.Intent
import android.os.UserHandle
import android.util.Log
import appdata.AppComponentKey
import appdata.AppDataItem

/**
 * The installed apps the app pickers offer (the app-info role of ValueHolder, kind 7): each package
 * of this user with a launcher activity, once, in the package manager's order, with its label.
 */
class AppInfoDataHelper(private val context: Context) {

    val packages: List<AppDataItem>
        get() {
            val launcherIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            val userId = UserHandle.myUserId()
            val packageManager = context.packageManager
            val packages = packageManager.queryIntentActivities(launcherIntent, 0)
                .distinctBy { it.activityInfo.packageName }
            Log.d("SeslAppInfoDataHelper", "getPackages=" + packages.size)
            return packages.map {
                AppDataItem(AppComponentKey(it.activityInfo.packageName, userId)).apply { label = it.loadLabel(packageManager) }
            }
        }
}
