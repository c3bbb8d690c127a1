/*
 * Implements ActionCallback in two ways. Events become log maps that are sent through the shared
 * Analytics tracker on its executor. Settings and LogSpecPayload values are written into
 * AnalyticsFacade.prefs, so both paths need setConfiguration to have run. The same class also acts
 * as a Compose Shape that draws a full-size rectangle, as a menu presenter callback that does
 * nothing and as a Glide encoder for GIF drawables; kind only changes toString. The companion
 * object supplies the shared Analytics instance and splits long debug messages into chunks.
 */
package analytics.logging

import android.os.Build
import android.os.Trace
import android.text.TextUtils
import android.util.Log
import analytics.sdk.Analytics
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import app.receiver.AnalyticsEvent
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.util.ByteBufferUtil
import com.samsung.android.almenex.domain.Rune
import java.io.File
import java.io.IOException

class AnalyticsLocal(val kind: Int) : ActionCallback, Shape, MenuPresenter.Callback, ResourceEncoder<GifDrawable> {

    override fun bindName(event: AnalyticsEvent, name: String?) {
        val eventId = event.eventName.value
        val params = event.state as Map<*, *>
        // Each key and value is cast to String, and a null or non-String one makes the cast throw;
        // mapNotNull drops nothing because every pair is non-null.
        val newParams = params.mapNotNull { (key, value) ->
            (key as String) to (value as String)
        }.toMap()

        applyEntries(newParams, eventId, name)
    }

    override fun notifyReady(setting: AnalyticsEvent) {
        val key = setting.settingKey()
        val value = setting.state
        val editor = AnalyticsFacade.prefs.edit()
        // The state is stored as its toString text under the event's setting key, and apply writes
        // it to disk asynchronously.
        editor.putString(key, value.toString())
        editor.apply()
    }

    override fun handleEvent(payload: LogSpecPayload) {
        val id = payload.id
        val editor = AnalyticsFacade.prefs.edit()
        // The first non-null value wins, checked in the order boolean, int, float, string, string
        // list; valueType is never read, and when all are null an empty edit is applied.
        when {
            payload.booleanValue != null -> editor.putBoolean(id, payload.booleanValue)
            payload.intValue != null -> editor.putInt(id, payload.intValue)
            payload.floatValue != null -> editor.putFloat(id, payload.floatValue)
            payload.stringValue != null -> editor.putString(id, payload.stringValue)
            // Converting to a set drops duplicate strings and the list order.
            payload.stringListValue != null -> editor.putStringSet(id, payload.stringListValue.toSet())
        }
        editor.apply()
    }

    override fun applyEntries(
        params: Map<String, String>?,
        eventId: String,
        screenName: String?,
    ) {
        val config = getConfigInstance()
        val log = HashMap<String, String>()
        if (TextUtils.isEmpty(eventId)) {
            Analytics.fail("Failure to build Log : Event id cannot be null")
        }
        // Example: eventId "open", screenName "home" and params {a=1} give en=open, pn=home,
        // cd=joinDimensions({a=1}), t=ev and ts set to the current time in milliseconds.
        log["en"] = eventId
        if (screenName != null && !TextUtils.isEmpty(screenName)) {
            log["pn"] = screenName
        }
        var logMap: HashMap<String, String>? = null
        if (params != null && params.isNotEmpty()) {
            log["cd"] = Analytics.joinDimensions(params)
        }
        if (!log.containsKey("en")) {
            Analytics.fail("Failure to build Log : Event name cannot be null")
        } else {
            log["t"] = "ev"
            log["ts"] = System.currentTimeMillis().toString()
            // The executor task sends this separate copy rather than log itself.
            logMap = HashMap(log)
        }
        Analytics.log("sendLog")
        try {
            val tracker = config.tracker!!
            Trace.beginAsyncSection("Tracker SendLog SingleThreadExecutor", 1468411569)
            Analytics.executor()
            Analytics.executor().execute { tracker.sendLog(logMap) }
            Trace.endAsyncSection("Tracker SendLog SingleThreadExecutor", 1468411569)
        } catch (e: NullPointerException) {
            // Tracker not available; the log is dropped.
        }
    }

    override fun encode(resource: Resource<GifDrawable>, file: File, options: Options): Boolean {
        val drawable = resource.get()
        return try {
            // Writes the drawable's raw GIF buffer to the file as it is, without re-encoding any
            // frames.
            ByteBufferUtil.toFile(drawable.buffer, file)
            true
        } catch (e: IOException) {
            // A failure is logged only when WARN is loggable for this tag, and it is reported to
            // Glide by returning false.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {}

    /**
     * SOURCE tells Glide the cached data is the original source bytes, which matches what encode
     * writes.
     */
    override fun getEncodeStrategy(options: Options): EncodeStrategy = EncodeStrategy.SOURCE

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline =
        Outline.Rectangle(Rect(Offset.Zero, size))

    override fun toString(): String =
        when (kind) {
            1 -> "RectangleShape"
            else -> super.toString()
        }

    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean = false

    companion object {
        @JvmStatic
        fun getConfigInstance(): Analytics {
            // When no instance exists, the failure is reported. If Analytics.fail returns, user
            // builds then get an instance created with a null application and configuration. The
            // check is repeated under the lock in case another thread has created one.
            if (Analytics.instance == null) {
                Analytics.fail("call after setConfiguration() method")
                if (Build.TYPE == "user") {
                    synchronized(Analytics::class.java) {
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics(null, null)
                        }
                    }
                }
            }
            return Analytics.instance
        }

        @JvmStatic
        fun logDebug(message: String) {
            // Nothing is logged unless Rune.DEBUG_MODE is set.
            if (Rune.DEBUG_MODE) {
                val maxLogSize = 2000
                val length = message.length
                if (length <= maxLogSize) {
                    Log.d("[Ghost]PackageUtil", message)
                    return
                }

                // Example: a 4500-character message gives i = 0..2 and the chunks [0,2000),
                // [2000,4000) and [4000,4500).
                for (i in 0..length / maxLogSize) {
                    val start = i * maxLogSize
                    // The last chunk is cut off at the message length.
                    val end = if ((i + 1) * maxLogSize > length) length else (i + 1) * maxLogSize
                    Log.d("[Ghost]PackageUtil", message.substring(start, end))
                }
            }
        }
    }
}
