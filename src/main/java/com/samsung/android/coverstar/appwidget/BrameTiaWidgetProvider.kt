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
import app.priretor.widget.WidgetCoroutine
import app.messages.LocalSnacksRepository
import app.almenex.master.WidgetController
import app.almenex.master.WidgetUpdateCoroutine
import com.samsung.android.coverstar.service.GameSnacksJobService
import cover.cache.CoverComponentCache
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class BrameTiaWidgetProvider : AppWidgetProvider() {
    private var brameTiaState: LocalSnacksRepository? = null

    companion object {
        private var coverVisible = false

        fun scheduleJob(context: Context) {
            Log.d("COVER_STAR", "doJobScheduler: ")
            val builder = JobInfo.Builder(1, ComponentName(context, GameSnacksJobService::class.java))
                .setRequiredNetworkType(1)
                .build()
            (context.getSystemService("jobscheduler") as JobScheduler).schedule(builder)
        }

        fun launchAsync(provider: BrameTiaWidgetProvider, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit) {
            val pendingResult = provider.goAsync()
            val defaultScope = CoroutineScope(SupervisorJob() + context)

            defaultScope.launch(
                block = WidgetCoroutine(block, pendingResult)
            )
        }
    }

    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        val isVisible = newOptions.getBoolean("visible", false)

        if (isVisible != coverVisible) {
            coverVisible = isVisible

            if (context != null) {
                launchAsync(this, Dispatchers.IO, WidgetCoroutine(this, context, appWidgetManager, appWidgetId))
            }
        }
    }

    override fun onDisabled(context: Context) {
        // Boş bırakıldı
    }

    override fun onEnabled(context: Context) {
        Log.d("COVER_STAR", "onEnabled: ")
        scheduleJob(context)
        WidgetController.refreshWidgets(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.i("COVER_STAR", "onReceive: ${intent.action}")
        brameTiaState = CoverComponentCache.getCoverRepository(context)
        super.onReceive(context, intent)

        if ("android.intent.action.MY_PACKAGE_REPLACED" == intent.action) {
            WidgetController.refreshWidgets(context)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        launchAsync(
            this,
            Dispatchers.IO,
            WidgetUpdateCoroutine(appWidgetIds, this, context, appWidgetManager)
        )
    }
}
