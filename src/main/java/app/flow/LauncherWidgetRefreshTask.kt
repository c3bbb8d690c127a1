package app.flow

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.samsung.android.almenex.R
import com.samsung.android.coverstar.CoverLauncherLauncherWidgetProvider

/**
 * RunnableTask's kind 24: the launcher slots were saved, so the cover launcher widgets reload
 * their grid of slot icons.
 */
class LauncherWidgetRefreshTask(val context: Context) : Runnable {

    override fun run() {
        val manager = AppWidgetManager.getInstance(context)
        val ids = manager.getAppWidgetIds(ComponentName(context, CoverLauncherLauncherWidgetProvider::class.java))
        manager.notifyAppWidgetViewDataChanged(ids, R.id.cover_launcher_grid)
    }
}
