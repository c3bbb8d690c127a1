/*
 * Hosts a game-snacks widget whose data comes from a repository taken from CoverComponentCache on
 * every broadcast. onReceive sets that repository before super.onReceive dispatches to the
 * callbacks that read it. Slow work runs on Dispatchers.IO under goAsync through launchAsync. A
 * job for GameSnacksJobService that needs a network is scheduled when the widget is enabled and
 * whenever saved games report broken files.
 */
package com.samsung.android.coverstar.appwidget

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.messages.LocalSnacksRepository
import app.almenex.master.WidgetController
import app.almenex.master.updateBrameTiaWidgets
import app.gamelist.GameListResult
import app.monitor.SnacksViewsBuilder
import com.samsung.android.coverstar.service.GameSnacksJobService
import cover.cache.CoverComponentCache
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class BrameTiaWidgetProvider : AppWidgetProvider() {
    /**
     * Set in onReceive before super.onReceive runs, which onAppWidgetOptionsChanged depends on
     * when it dereferences this with !!.
     */
    var brameTiaState: LocalSnacksRepository? = null

    companion object {
        /**
         * Shared by all instances; only a change of visibility starts work.
         */
        var coverVisible = false

        fun scheduleJob(context: Context) {
            Log.d("COVER_STAR", "doJobScheduler: ")
            // Job id 1 with any network required. Scheduling again under the same id replaces the
            // pending job, so repeated calls do not pile up.
            val builder = JobInfo.Builder(1, ComponentName(context, GameSnacksJobService::class.java))
                .setRequiredNetworkType(1)
                .build()
            (context.getSystemService("jobscheduler") as JobScheduler).schedule(builder)
        }

        fun launchAsync(provider: BrameTiaWidgetProvider, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit) {
            // goAsync keeps the broadcast alive past onReceive until finish() is called, which
            // lets the coroutine do I/O. Each call gets its own scope.
            val pendingResult = provider.goAsync()
            val defaultScope = CoroutineScope(SupervisorJob() + context)

            // finish() runs in finally, so the broadcast is released even when the block throws;
            // any Exception, including CancellationException, is logged and swallowed.
            defaultScope.launch {
                try {
                    block()
                } catch (e: Exception) {
                    Log.d("COVER_STAR", "goAsync: $e")
                } finally {
                    pendingResult.finish()
                }
            }
        }
    }

    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        val isVisible = newOptions.getBoolean("visible", false)

        // Unlike the apps launcher, both directions of the visibility change refresh the widget.
        if (isVisible != coverVisible) {
            coverVisible = isVisible

            if (context != null) {
                launchAsync(this, Dispatchers.IO) {
                    // The state is read once; the refresh check and the view build below use it.
                    val state = brameTiaState!!.observeSnacks()
                    // A sync is requested only when some saved games have broken files, but the
                    // widget is updated in every case.
                    if (state is GameListResult && state.brokenIds.isNotEmpty()) {
                        scheduleJob(context)
                    }
                    appWidgetManager.updateAppWidget(appWidgetId, SnacksViewsBuilder(context).buildRemoteViews(appWidgetId, state.snacks()))
                }
            }
        }
    }

    override fun onDisabled(context: Context) {
        // Boş bırakıldı
    }

    override fun onEnabled(context: Context) {
        // Schedules the sync job first, then redraws the widgets.
        Log.d("COVER_STAR", "onEnabled: ")
        scheduleJob(context)
        WidgetController.refreshWidgets(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.i("COVER_STAR", "onReceive: ${intent.action}")
        brameTiaState = CoverComponentCache.getCoverRepository(context)
        super.onReceive(context, intent)

        // Runs after super.onReceive, so a package replace also refreshes the widgets on top of
        // the standard dispatch.
        if ("android.intent.action.MY_PACKAGE_REPLACED" == intent.action) {
            WidgetController.refreshWidgets(context)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // All given ids are updated in one background coroutine, with this provider passed along
        // to updateBrameTiaWidgets.
        launchAsync(this, Dispatchers.IO) {
            updateBrameTiaWidgets(appWidgetIds, this@BrameTiaWidgetProvider, context, appWidgetManager)
        }
    }
}
