package analytics.logging

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Trace
import android.text.TextUtils
import android.util.Log
import app.camera.SystemUiAnalytics
import app.receiver.ComponentBase
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.HashSet

object AnalyticsFacade {
    /**
     * Assigned at the end of setConfiguration, so sendEvent or saveSetting called before it
     * throws.
     */
    lateinit var delegate: ActionCallback
    /**
     * Only assigned in the non-proxy branch, which is the only path where the local handlers read
     * it.
     */
    lateinit var prefs: SharedPreferences

    @JvmField
    val prssConfigId: Array<String> = arrayOf("None", "Split", "Freeform", "All")

    fun setConfiguration(context: Context) {
        val newDelegate: ActionCallback
        if (context.packageName == "com.android.systemui") {
            Log.d("AnalyticsUtils", "Using AnalyticsProxy (SystemUI process)")
            newDelegate = SystemUiAnalytics
            // Held weakly so the proxy does not keep the context alive.
            SystemUiAnalytics.weakContext = WeakReference(context)
            SystemUiAnalytics.scope = ff.f0_2.a(ff.i0_2.b() + nf.d_2.j)
        } else {
            Log.d("AnalyticsUtils", "Using AnalyticsLocal")
            newDelegate = AnalyticsLocal(0)
            val application = context.applicationContext as Application
            val configuration = ed.b_2()
            configuration.c = -1
            configuration.j = true
            Trace.beginSection("SamsungAnalytics setConfiguration")
            // Same class lock as getConfigInstance, so a fallback instance cannot be created
            // halfway through this replacement.
            synchronized(ed.c::class.java) {
                val current = ed.c.j
                if (current != null && current.c_2 != null) {
                    val appContext = application.applicationContext
                    val oldConfiguration = ed.c.j.c_2.d as ed.b_2?
                    if (!com.bumptech.glide.c.h0(appContext) && oldConfiguration == null) {
                        val oldContext = ed.c.j.c_2.e as Context?
                        if (oldContext != null && com.bumptech.glide.c.b) {
                            try {
                                // Throws IllegalArgumentException if the receiver is not
                                // registered; this is logged and treated as unregistered.
                                oldContext.unregisterReceiver(com.bumptech.glide.c.a_3)
                            } catch (e: IllegalArgumentException) {
                                a.a_2.H("unregisterReceiver failed")
                            }
                            com.bumptech.glide.c.b = false
                        }
                        android.support.v4.media.session.a_2.c_2 = -1
                        kd.b_2.a_3 = null
                        ed.c.j = null
                    }
                }
                val instance = ed.c.j
                // Builds a new instance when none exists or the existing one has no tracker.
                if (instance == null || instance.c_2 == null) {
                    ed.c.j = ed.c(application, configuration)
                }
            }

            Trace.endSection()
            val sharedPreferences = context.applicationContext.getSharedPreferences("almenex_logging", 0)
            prefs = sharedPreferences
            val config = AnalyticsLocal.getConfigInstance()
            val preferences = HashMap<String, MutableSet<String>>()
            val keys = LoggingKeys.settingKeys.toSet()
            if (keys.isEmpty()) {
                com.bumptech.glide.c.y0("Failure to build logs [setting preference] : Setting keys cannot be null.")
            }
            val keyValues = HashMap<String, String?>()
            for (key in keys) {
                if (!TextUtils.isEmpty(key)) {
                    // Values start null, so each entry added below is the bare key with no
                    // separator.
                    keyValues[key] = null
                }
            }
            if (keyValues.isEmpty()) {
                com.bumptech.glide.c.y0("Failure to build logs [setting preference] : Setting keyVals cannot be null.")
            }
            // The name literal is never empty, so the set is always created and the lookup below
            // cannot be null.
            if (!preferences.containsKey("almenex_logging") && !TextUtils.isEmpty("almenex_logging")) {
                preferences["almenex_logging"] = HashSet()
            } else if (TextUtils.isEmpty("almenex_logging")) {
                com.bumptech.glide.c.y0("Failure to build logs [setting preference] : Preference name cannot be null.")
            }

            val values = preferences["almenex_logging"]!!
            for ((key, value) in keyValues) {
                if (!TextUtils.isEmpty(key)) {
                    var entry = key
                    if (value != null) {
                        entry = key + "\u0006" + value
                    }
                    values.add(entry)
                }
            }

            a.a_2.i(preferences.toString())
            // A shallow copy goes to the queued task, but the inner set is still shared.
            val snapshot = HashMap(preferences)
            try {
                // A missing tracker throws here and is logged, and the preference registration is
                // skipped.
                val tracker = config.c_2!!
                Trace.beginAsyncSection("Tracker registerSettingPref SingleThreadExecutor", 499562429)
                o8.s_2.r()
                o8.s_2.q(cd.b_2(10, tracker, snapshot, false))
                Trace.endAsyncSection("Tracker registerSettingPref SingleThreadExecutor", 499562429)
            } catch (e: NullPointerException) {
                a.a_2.j(ed.c::class.java, e)
            }
        }

        // Set last, so a failure above leaves the previous delegate in place.
        delegate = newDelegate
    }

    fun sendEvent(event: ComponentBase) {
        delegate.bindName(event, null)
    }

    fun sendEventForScreen(event: ComponentBase, screenName: String?) {
        delegate.bindName(event, screenName)
    }

    fun saveSetting(setting: ComponentBase) {
        delegate.notifyReady(setting)
    }
}
