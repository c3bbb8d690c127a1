/*
 * Top-level suspend and extension helpers. One rebuilds every given BrameTia widget from the
 * provider's game list. Two feed a guideline item's feature state into flow collectors in a scope,
 * and one starts zoom and multi-state launches. Three forward an analytics bundle to a content
 * provider, differing only in how they report a failure.
 */
package app.almenex.master

import android.appwidget.AppWidgetManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import app.common.coroutine.CoroutineLauncher
import app.common.coroutine.LaunchScope
import app.priretor.widget.RenneTiaViewerCoroutine
import app.priretor.widget.FlowTransform
import floatingpanel.MultiStateSuspendLambda
import app.gesture2.GuidelineItemState
import app.menu.DragCallback
import app.menu.ZoomAnimation
import app.monitor.GameWidgetLoader
import app.receiver.ComponentBase
import com.samsung.android.coverstar.appwidget.BrameTiaWidgetProvider
import flow.collectIn
import flow.debounceMillis
import snapshot.ComposeNodeHelper
import snapshot.StateHolder
import text.TextSelectionState
import ui.ContextHolder

suspend fun updateBrameTiaWidgets(
        appWidgetIds: IntArray,
        provider: BrameTiaWidgetProvider,
        context: Context,
        appWidgetManager: AppWidgetManager
){
    // The getter runs once, on the first .value inside the loop; with an empty id array, the
    // provider's state is never read.
    val remoteAppListLazyGetter = lazy(WidgetRepositoryGetter(provider, 1))

    for (appWidgetId in appWidgetIds) {
        val appState = remoteAppListLazyGetter.value

        val isCoverOpen = BrameTiaWidgetProvider.coverVisible

        // A new loader is created for each widget id, and every widget's views are built from the
        // same shared game list.
        val gameWidgetLoader = GameWidgetLoader(context, 2)
        val remoteViews = gameWidgetLoader.buildRemoteViews(appWidgetId, appState.games())

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }
}

suspend fun collectGuideline(scope: LaunchScope, item: GuidelineItemState, onResult: (Any?) -> Unit, lastRedrawnState: StateHolder<Any>){
    FlowTransform(ComposeNodeHelper.observeAsFlow { item.featureState }, RenneTiaViewerCoroutine(
        onResult, lastRedrawnState,null, 6), 6).collectIn(scope)
}

suspend fun collectGuidelineDelayed(scope: LaunchScope, item: GuidelineItemState, onResult: (superRedrawRequested: Any?, superRedrawDomain: Any?) -> Unit, lastRedrawnState: StateHolder<Any>) {
    // Differs from collectGuideline only in passing the observed flow through debounceMillis(200L)
    // and in taking a two-argument onResult.
    FlowTransform(ComposeNodeHelper.observeAsFlow { item.featureState }.debounceMillis(200L), RenneTiaViewerCoroutine(
        onResult, lastRedrawnState,null, 7), 6).collectIn(scope)
}

internal suspend fun launchZoomAndDrag(
    scope: LaunchScope,
    uiSettings: ContextHolder,
    gestureEventCallback: DragCallback,
    textToolbarState: TextSelectionState
) {
    // Both launches go into the same scope and share uiSettings; each one is given its own
    // callback or text state.
    CoroutineLauncher.launch(
        scope, null, ZoomAnimation(uiSettings, gestureEventCallback, null, 0), 1)
    CoroutineLauncher.launch(
        scope,
        null,
        MultiStateSuspendLambda(
            uiSettings,
            textToolbarState,
            null,
            16
        ),
        1
    )
}

internal suspend fun Context.sendAnalyticsLabel(bundle: Bundle, labelProvider: ComponentBase) {
    try {
        // The provider's return value is discarded. Any Throwable is caught and logged with the
        // component's label, so an analytics failure never reaches the caller.
        contentResolver.call(
            Uri.parse("content://com.samsung.android.rennetia.provider.RenneTiaContentProvider"),
            "send_analytics_event",
            null,
            bundle
        )
    } catch (e: Throwable) {
        Log.w(
            "FS.SystemUiAnalytics",
            "Failed to delegate analytics event: ${labelProvider.label}",
            e
        )
    }
}

internal suspend fun Context.sendAnalyticsLazyLabel(
    bundle: Bundle,
    labelProvider: ComponentBase
) {
    try {
        contentResolver.call(
            Uri.parse("content://com.samsung.android.rennetia.provider.RenneTiaContentProvider"),
            "send_analytics_event",
            null,
            bundle
        )
    } catch (e: Throwable) {
        // labelProvider.state.value is read only on failure, when the warning is built.
        Log.w(
            "FS.SystemUiAnalytics",
            "Failed to delegate analytics event: ${
                labelProvider.state.value
            }",
            e
        )
    }
}

/**
 * Not suspending; instead of logging, it hands any caught Throwable to onErr and leaves the
 * reaction to the caller.
 */
internal fun Context.sendAnalyticsWithCallback(bundle: Bundle, onErr: (Throwable) -> Unit) {
    try {
        contentResolver.call(
            Uri.parse("content://com.samsung.android.rennetia.provider.RenneTiaContentProvider"),
            "send_analytics_event",
            null,
            bundle
        )
    } catch (e: Throwable) {
        onErr(e)
    }
}
