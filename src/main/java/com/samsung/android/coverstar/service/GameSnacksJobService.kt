package com.samsung.android.coverstar.service

import android.app.job.JobParameters
import android.app.job.JobService
import android.util.Log
import app.brametia.BrameTiaJobCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The games widget's catalog sync (job 1, scheduled by BrameTiaWidgetProvider): fills an empty
 * selection with the catalog's default games and downloads again the games whose files are broken.
 */
class GameSnacksJobService : JobService() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onStartJob(params: JobParameters?): Boolean {
        Log.d("COVER_STAR", "onStartJob: ")
        scope.launch {
            try {
                BrameTiaJobCoroutine(this@GameSnacksJobService).run()
            } finally {
                jobFinished(params, false)
            }
        }
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        // Stopped before it finished (the network went away): run it again later.
        scope.cancel()
        return true
    }
}
