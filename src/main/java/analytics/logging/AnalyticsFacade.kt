/*
 * Routes analytics calls through one process-wide delegate, which setConfiguration picks. In the
 * system UI process the delegate is SystemUiAnalytics, given a weak context and a new coroutine
 * scope. In any other process it is an AnalyticsLocal: the shared Analytics instance is rebuilt or
 * reused, and the setting keys are registered with its tracker on the Analytics executor.
 * setConfiguration must run before sendEvent, sendEventForScreen or saveSetting, because delegate
 * is lateinit and is only assigned as its last step.
 */
package analytics.logging

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Trace
import android.text.TextUtils
import android.util.Log
import analytics.sdk.Analytics
import analytics.sdk.Configuration
import app.camera.SystemUiAnalytics
import app.receiver.AnalyticsEvent
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.HashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object AnalyticsFacade {
    lateinit var delegate: ActionCallback
    /**
     * Assigned only in the non-system-UI branch, where AnalyticsLocal writes settings into it; in
     * the system UI process it stays uninitialized.
     */
    lateinit var prefs: SharedPreferences

    @JvmField
    val prssConfigId: Array<String> = arrayOf("None", "Split", "Freeform", "All")

    fun setConfiguration(context: Context) {
        val newDelegate: ActionCallback
        if (context.packageName == "com.android.systemui") {
            Log.d("AnalyticsUtils", "Using AnalyticsProxy (SystemUI process)")
            newDelegate = SystemUiAnalytics
            // A weak reference, so holding it in this singleton does not keep the context alive.
            SystemUiAnalytics.weakContext = WeakReference(context)
            // SupervisorJob keeps one failed child coroutine from cancelling the others in this
            // scope.
            SystemUiAnalytics.scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        } else {
            Log.d("AnalyticsUtils", "Using AnalyticsLocal")
            newDelegate = AnalyticsLocal(0)
            val application = context.applicationContext as Application
            val configuration = Configuration()
            configuration.mode = -1
            configuration.enabled = true
            Trace.beginSection("SamsungAnalytics setConfiguration")
            // Locking on the Analytics class keeps the check, teardown and create steps together
            // as one unit against another thread configuring at the same time.
            synchronized(Analytics::class.java) {
                val current = Analytics.instance
                // The existing instance is torn down only when it has a tracker, keepsTracker is
                // false for this context and its tracker has no configuration; otherwise it is
                // reused.
                if (current != null && current.tracker != null) {
                    val appContext = application.applicationContext
                    val oldConfiguration = Analytics.instance.tracker.configuration as Configuration?
                    if (!Analytics.keepsTracker(appContext) && oldConfiguration == null) {
                        val oldContext = Analytics.instance.tracker.context as Context?
                        if (oldContext != null && Analytics.receiverRegistered) {
                            try {
                                oldContext.unregisterReceiver(Analytics.receiver)
                            } catch (e: IllegalArgumentException) {
                                Analytics.log("unregisterReceiver failed")
                            }
                            Analytics.receiverRegistered = false
                        }
                        Analytics.deviceIdLevel = -1
                        Analytics.sender = null
                        Analytics.instance = null
                    }
                }
                val instance = Analytics.instance
                // Creates an instance when none exists, including right after the teardown above.
                if (instance == null || instance.tracker == null) {
                    Analytics.instance = Analytics(application, configuration)
                }
            }

            Trace.endSection()
            // Mode 0 is Context.MODE_PRIVATE.
            val sharedPreferences = context.applicationContext.getSharedPreferences("almenex_logging", 0)
            prefs = sharedPreferences
            val config = AnalyticsLocal.getConfigInstance()
            val preferences = HashMap<String, MutableSet<String>>()
            val keys = LoggingKeys.settingKeys.toSet()
            if (keys.isEmpty()) {
                Analytics.fail("Failure to build logs [setting preference] : Setting keys cannot be null.")
            }
            val keyValues = HashMap<String, String?>()
            // Blank keys are skipped, and toSet has already removed duplicates.
            for (key in keys) {
                if (!TextUtils.isEmpty(key)) {
                    keyValues[key] = null
                }
            }
            if (keyValues.isEmpty()) {
                Analytics.fail("Failure to build logs [setting preference] : Setting keyVals cannot be null.")
            }
            if (!preferences.containsKey("almenex_logging") && !TextUtils.isEmpty("almenex_logging")) {
                preferences["almenex_logging"] = HashSet()
            } else if (TextUtils.isEmpty("almenex_logging")) {
                Analytics.fail("Failure to build logs [setting preference] : Preference name cannot be null.")
            }

            // Not null here: the map starts empty, so the first branch above has just inserted
            // this set.
            val values = preferences["almenex_logging"]!!
            for ((key, value) in keyValues) {
                if (!TextUtils.isEmpty(key)) {
                    var entry = key
                    // Every value in keyValues is null, so each entry is just the key name.
                    if (value != null) {
                        entry = key + "\u0006" + value
                    }
                    values.add(entry)
                }
            }

            Analytics.log(preferences.toString())
            // Only the outer map is copied for the executor task; the inner set is shared with
            // preferences.
            val snapshot = HashMap(preferences)
            try {
                // A null tracker makes !! throw NullPointerException, which is caught below, so
                // registration is skipped and the error is logged.
                val tracker = config.tracker!!
                // The trace section spans only the submission, not the background registration.
                Trace.beginAsyncSection("Tracker registerSettingPref SingleThreadExecutor", 499562429)
                Analytics.executor()
                Analytics.executor().execute { tracker.registerSettingPreferences(snapshot) }
                Trace.endAsyncSection("Tracker registerSettingPref SingleThreadExecutor", 499562429)
            } catch (e: NullPointerException) {
                Analytics.logError(Analytics::class.java, e)
            }
        }

        delegate = newDelegate
    }

    @JvmStatic
    fun sendEvent(event: AnalyticsEvent) {
        // With a null screen name, AnalyticsLocal.applyEntries leaves out the pn field.
        delegate.bindName(event, null)
    }

    fun sendEventForScreen(event: AnalyticsEvent, screenName: String?) {
        delegate.bindName(event, screenName)
    }

    @JvmStatic
    fun saveSetting(setting: AnalyticsEvent) {
        delegate.notifyReady(setting)
    }
}
