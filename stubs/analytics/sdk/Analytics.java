package analytics.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the analytics SDK's entry object and its sender (shrunk classes in the app). The
 * tracker records what the app sends, locally in memory, instead of sending it anywhere; its
 * work runs on one background thread, as the SDK's does.
 */
public class Analytics {
    private static final String TAG = "AnalyticsSdk";

    /** The one instance, set by the app's configuration step. */
    public static Analytics instance;
    /** A receiver the SDK registered on the old context, and whether it is registered. */
    public static BroadcastReceiver receiver;
    public static boolean receiverRegistered;
    /** The device-id level the sender was built for (-1: none yet). */
    public static int deviceIdLevel = -1;
    /** The sender built for the current configuration, if any. */
    public static Tracker sender;

    private static ExecutorService executor;

    public final Tracker tracker;

    public Analytics(Application application, Configuration configuration) {
        tracker = application == null ? null : new Tracker(application, configuration);
        sender = tracker;
    }

    /**
     * Whether an existing tracker is kept when the app configures again; a run chooses it with
     * -Danalytics.keep_tracker=true.
     */
    public static boolean keepsTracker(Context context) {
        return Boolean.getBoolean("analytics.keep_tracker");
    }

    public static synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    /** Custom dimensions as the SDK sends them: entries split by \u0004, key and value by \u0005. */
    public static String joinDimensions(Map<String, String> params) {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (out.length() > 0) out.append('\u0004');
            out.append(entry.getKey()).append('\u0005').append(entry.getValue());
        }
        return out.toString();
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    /** A log that could not be built; the SDK reports it and goes on. */
    public static void fail(String message) {
        Log.w(TAG, message);
    }

    public static void logError(Class<?> source, Exception e) {
        Log.e(TAG, source.getSimpleName(), e);
    }

    /** The SDK's tracker: the configuration and context it was built with, and what it was given. */
    public static class Tracker {
        public final Configuration configuration;
        public final Context context;
        public final List<Map<String, String>> sentLogs = Collections.synchronizedList(new ArrayList<>());
        public final Map<String, Set<String>> settingPreferences = Collections.synchronizedMap(new HashMap<>());

        public Tracker(Context context, Configuration configuration) {
            this.context = context;
            this.configuration = configuration;
        }

        public void sendLog(Map<String, String> log) {
            if (configuration == null || !configuration.enabled || log == null) return;
            sentLogs.add(log);
            log("log " + log);
        }

        public void registerSettingPreferences(Map<String, Set<String>> preferences) {
            if (configuration == null || !configuration.enabled) return;
            settingPreferences.putAll(preferences);
            log("setting preferences " + preferences);
        }
    }
}
