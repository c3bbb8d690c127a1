/*
 * Runs one of several deferred jobs chosen by `mode`, with `owner` and `payload` cast to the types
 * that mode expects. Mode 0 highlights a preference's view, mode 3 shows a dialog naming an app,
 * and modes 1 and 2 hand results to a registry. Other modes pass `index` and `payload` on to
 * `owner`. `index` serves as a delay tag, a dialog variant or a request code, depending on the
 * mode.
 */
package app.graphics

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.util.Log
import com.samsung.android.almenex.R
import torridor.compat.BoundsCompatManager
import torridor.compat.BoundsDialogClickListener
import app.dispatch2.TaskRunnable

class DeferredTask(
    val index: Int,
    val mode: Int,
    val owner: Any?,
    val payload: Any?
) : Runnable {
    /**
     * Builds the mode 0 task that highlights the view recorded under `key` in the adapter.
     */
    constructor(adapter: CachedPreferenceAdapter, key: String, index: Int) : this(
        index,
        0,
        adapter,
        key
    )
    
    
    override fun run() {
        when (mode) {
            0 -> {
                val adapter = owner as CachedPreferenceAdapter
                val key = payload as String
                val viewsByKey = adapter.viewsByKey
                val mainHandler = adapter.mainHandler
                val view = viewsByKey[key]
                // Does nothing if no view is currently bound for the key.
                if (view != null) {
                    val background = view.background
                    if (background != null) {
                        // Centres the touch hotspot, e.g. a 400x100 view gets (200, 50), so any
                        // ripple starts from the middle.
                        background.setHotspot(view.width / 2.0f, view.height / 2.0f)
                    }
                    // The three posts run on the main thread in time order: 200, 300 and 600 ms
                    // after this task.
                    mainHandler.postDelayed(TaskRunnable(index, 1, adapter), 200L)
                    mainHandler.postDelayed(ViewTask(view, 0), 300L)
                    mainHandler.postDelayed(ViewTask(view, 1), 600L)
                }
            }
            3 -> {
                val manager = owner as BoundsCompatManager
                val packageName = payload as String
                val observer = manager.observer
                val store = manager.modeStore
                var resolvedAppName: Any? = null
                try {
                    // Looks up the package manager once and caches it in the store for later runs.
                    if (store.fourth == null) {
                        store.fourth = (store.second as Context).packageManager
                    }
                    val resolvedAppInfo =
                        (store.fourth as PackageManager).getApplicationInfo(packageName, 0)
                    if (resolvedAppInfo != null) {
                        resolvedAppName = (store.fourth as PackageManager).getApplicationLabel(
                            resolvedAppInfo
                        ).toString()
                    } else {
                        resolvedAppName = null
                    }
                } catch (e: Exception) {
                    Log.w(
                        store.first as String,
                        "Failed to getApplicationLabel, packageName=$packageName",
                        e
                    )
                    resolvedAppName = null
                }
                // An unresolved name becomes an empty string in the message.
                val appName = resolvedAppName ?: ""
                // Only index 1 gets a message; every other index shows the dialog with a null
                // message.
                val message = if (index == 1) manager.context.getString(
                    R.string.str_custom_bounds_dialog_display_compat_message,
                    appName
                ) else null
                val clickListener = BoundsDialogClickListener(manager, index, packageName)
                // The same dialog object is reused, so it is dismissed before being filled again.
                if (observer.isShowing) observer.dismiss()
                val dialogContext = observer.context
                val title = dialogContext.getString(R.string.app_name)
                val str2 = dialogContext.getString(R.string.str_go_to_setting)
                val str3 = dialogContext.getString(R.string.str_close)
                observer.setTitle(title)
                observer.setMessage(message)
                observer.setView(observer.contentView)
                // -1 and -2 are DialogInterface's positive and negative buttons; both share one
                // listener, which also receives `index` and the package name.
                observer.setButton(-1, str2, clickListener)
                observer.setButton(-2, str3, clickListener)
                observer.show()
            }
            2 -> {
                val registry = owner as d.j_2
                val exception = payload as IntentSender.SendIntentException
                // Wraps the send failure in an Intent using the action and extra names of
                // androidx.activity's intent-sender contract, then reports it with `index` and 0.
                val data = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra(
                        "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                        exception
                    )
                registry.a(index, 0, data)
            }
            1 -> {
                val registry = owner as d.j_2
                val result = (payload as h.a_2).c
                // `registry.a` maps the request code to a key; if it has none, the result is
                // dropped.
                val str = registry.a.get(index) as String?
                if (str != null) {
                    val callbackAndContract = registry.e.get(str) as g.c?
                    if (callbackAndContract?.a == null) {
                        registry.g_3.remove(str)
                        registry.f.put(str, result)
                    } else {
                        val launcher = callbackAndContract.a as g.b_2
                        // The launcher is called only if the key was still in `registry.d`;
                        // removing it there means it gets at most one call.
                        if (registry.d.remove(str)) {
                            launcher.g(result)
                        }
                    }
                }
            }
            else -> {
                // Every other mode ends up here, so `owner` must then be a `v6.a_2`.
                val target = owner as v6.a_2
                target.b.h(index, payload)
                return
            }
        }
    }
}
