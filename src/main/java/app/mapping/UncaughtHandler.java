package app.mapping;

import android.content.Context;
import android.util.Log;

import app.config.AnalyticsConfig;

import dma.DmaUtil;

/**
 * Logs an uncaught exception for the configured diagnostics service, then hands it to the handler
 * that was the default before, so the process still ends as it would have.
 */
public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    public final Context context;
    public final Thread.UncaughtExceptionHandler previous;
    public final AnalyticsConfig config;

    public UncaughtHandler(Context context, Thread.UncaughtExceptionHandler previous, AnalyticsConfig config) {
        this.context = context;
        this.previous = previous;
        this.config = config;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(DmaUtil.TAG, "Uncaught exception in " + config.serviceId + " on " + thread.getName(), throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
