/*
 * Rebuilds each given games widget from one lazily loaded app state: SnacksViewsBuilder makes each
 * id's RemoteViews from the state's snacks, and AppWidgetManager pushes them.
 */
package app.almenex.master

import android.appwidget.AppWidgetManager
import android.content.Context
import app.monitor.SnacksViewsBuilder
import com.samsung.android.coverstar.appwidget.BrameTiaWidgetProvider

// The games widget's update, from WidgetUpdateCoroutine.kt (whose other functions serve other screens).
suspend fun updateBrameTiaWidgets(
        appWidgetIds: IntArray,
        provider: BrameTiaWidgetProvider,
        context: Context,
        appWidgetManager: AppWidgetManager
){
    // Loaded on the first id and shared by the rest; with no ids it is never loaded.
    val remoteAppListLazyGetter = lazy(WidgetRepositoryGetter(provider, 1))

    for (appWidgetId in appWidgetIds) {
        val appState = remoteAppListLazyGetter.value

        val isCoverOpen = BrameTiaWidgetProvider.coverVisible

        val gameWidgetLoader = SnacksViewsBuilder(context)
        val remoteViews = gameWidgetLoader.buildRemoteViews(appWidgetId, appState.snacks())

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }
}
