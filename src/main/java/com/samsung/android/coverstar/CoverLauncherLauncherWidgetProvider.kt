package com.samsung.android.coverstar

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import com.samsung.android.almenex.R

/**
 * The legacy cover launcher widget: a grid of the launcher slots, filled by
 * CoverLauncherRemoteViewService. The plug-in enables it while its dump service is bound.
 */
class CoverLauncherLauncherWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            val intent = Intent().setClassName(context, "com.samsung.android.priretor.view.CoverLauncherRemoteViewService")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // A distinct data URI keeps one adapter per widget id.
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            val views = RemoteViews(context.packageName, R.layout.cover_launcher_widget)
            views.setRemoteAdapter(R.id.cover_launcher_grid, intent)
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
