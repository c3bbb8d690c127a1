/*
 * Bundles many unrelated helper roles into one class whose four untyped slots (first to fourth)
 * mean different things depending on which constructor ran and the kind it set. The roles are an
 * async call dispatcher with a lazily built thread pool, a lazily filling typed service locator,
 * diagnostic log reporting by broadcast or content provider, and a background policy fetch that
 * run() starts and onFinish() completes. Others copy files between document URIs and local
 * folders, wrap fold-screen manager calls, drive view pager accessibility actions, and cache
 * action-mode wrappers. Still others run per-dimension animation math, index emoji metadata, sort
 * dependencies and run init-once. A method only works on an instance built for its role, since
 * each casts the slots to that role's types.
 */
package app.helper

import analytics.EventTracker
import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.provider.DocumentsContract
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.autofill.AutofillManager
import androidx.viewpager2.widget.ViewPager2
import app.common.history.MultiWindowBridge
import callback.ResultCallback
import com.bumptech.glide.c
import com.samsung.android.core.IFoldStarManager
import compat.CompatPackages
import config.DiagMonConfig
import app.graphics.MapConsumer
import data.CaptureRepository
import data.MediaRepository
import data.SettingsRepository
import di.ComponentFactory
import di.ConfigStore
import di.DispatcherProvider
import di.ResourceProvider
import di.ServiceFactory
import di.SessionManager
import di.StateHolder
import diagmon.DiagMonUtil
import app.util.f2_2
import app.util.r_2
import app.util.s_2
import host.PluginEnvironment
import id.Checks
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.KSerializer
import org.json.JSONException
import org.json.JSONObject
import pager.PageActionCommand
import plugin.OwnerProvider
import plugin.PluginCallback
import policy.Api
import policy.Directory
import policy.Domain
import r1.f_2
import reflection.RefActivityTaskManager
import security.SslContextHolder
import support.LoaderInitializer
import app.state2.h_2
import task.AsyncTaskClient
import util.Logger
import validation.BundleValidator
import widget.WidgetController
import app.data.WidgetRepository
import zip.ZipUtil
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.InterruptedIOException
import java.lang.ref.WeakReference
import java.net.URL
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import kotlin.reflect.KClass

class ReportHelper : f2_2, AsyncTaskClient, f_2 {

    // Selects which of the helper roles this instance plays
    @JvmField
    var kind: Int = 0
    /**
     * First slot; by role it holds the log tag (file share and fold manager), the DiagMonConfig
     * (reporting), the WeakReference<Context> (service locator), the lazily created thread pool
     * (dispatcher), the per-dimension animation specs, or the action-mode callback.
     */
    @JvmField
    var first: Any? = null
    /**
     * Second slot; by role it holds the Context, the queue of ready calls (dispatcher), the
     * instance cache (service locator), the SharedPreferences (policy fetch), or a value vector
     * reused by q().
     */
    @JvmField
    var second: Any? = null
    /**
     * Third slot; by role it holds the ContentResolver, the result Bundle (reporting), the deque
     * of running calls (dispatcher), the fold manager, or a reused velocity vector.
     */
    @JvmField
    var third: Any? = null
    /**
     * Fourth slot; by role it holds the SharedObjectHolder that does the stream copying, the
     * HttpsURLConnection opened by run(), the factory map, the menu wrapper map, or a reused
     * end-velocity vector.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Stores one value in first; the f0.b0_2 constructor delegates here with kind 2, so first
     * holds the per-dimension specs that b, p, q and y read as s_2.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        first = value
    }

    /**
     * Fills the slots with empty containers for the roles that need no outside input. With kind 8,
     * stateFor copies fields from the default state in first. With kind 18, second holds the ready
     * calls and third the running calls for promoteAndExecute. With kind 19, second is the
     * adjacency map that dfs reads. Any kind not listed falls to the last branch.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> {
                first = q0.c()
                second = c0.o0_2<Any?, Any?>()
            }
            12 -> {
                first = arrayOf("lAhiZEWZi3o+wBNRM+tR+0MPLqnFh2+agB2s2/HTbyY=",
                    "UrycL3slUuzFA7sjC5FH6YXYzDKZTuBRULqJ1vBYTAw=", "86r9DaRO2QfeTaqfR7WbwPzo5wxgvls5QqXJNb7UMQw=",
                    "7U68im64y+hBBCHu0czagqUmPlIMImf1xsVeNBKolRI=", "lKe+MvNYlezDbRcnvk1ncSj7CBF4wwCURVsq4cmuEY4=",
                    "JWgto0ms7fcrFcIsKDH2OJqphv1DiSC9tki22w8UuF4=", "RiPeVveNlXH8cwCwr5jD4nODJ7Xqn6DIILZ10BHyB08=",
                    "xxevQL4KzQU25z7xRY7F9g==")
                second = arrayOf("L2eF1M3Z1E3OVQ1PaKTFQmJNA1pICRTZxT0HzAlSRQg=",
                    "noMAc7G8Vhj0qndbuDXlm40ziRmb6f4VOVimyFUyl4U=", "noMAc7G8Vhj0qndbuDXlm3zTaJXrUjledfcSak2bqo4=")
                third = ArrayList<Any?>()
                fourth = ArrayList<Any?>()
            }
            18 -> {
                // Ready calls waiting for a free slot; promoteAndExecute drains this queue from
                // the front.
                second = ArrayDeque<Any?>()
                // Calls currently handed to the executor; its size is what the limit of 64 is
                // counted against.
                third = ArrayDeque<Any?>()
                fourth = ArrayDeque<Any?>()
            }
            19 -> {
                first = o4.d_2(10)
                // Dependency edges for dfs: each key maps to an ArrayList of the nodes it depends
                // on.
                second = c0.d1_2<Any?, Any?>(null)
                third = ArrayList<Any?>()
                fourth = HashSet<Any?>()
            }
            else -> {
                first = c0.e_2(null)
                second = SparseArray<Any?>()
                third = c0.v_2(null)
                fourth = c0.e_2(null)
            }
        }
    }

    /**
     * Fold manager role (kind 13): the tag goes in first and the manager in third, and the set
     * methods call through that manager. The manager is looked up once by reflection and kept in a
     * static field on RefActivityTaskManager, so later instances reuse it without reflecting
     * again.
     */
    constructor(context: Context, tag: String) {
        kind = 13
        first = tag
        second = context
        val service = RefActivityTaskManager().service
        var manager = RefActivityTaskManager.torriDorManager
        if (manager == null) {
            try {
                // A null service throws at service!!, and that is caught below like any reflection
                // failure, leaving the static field null.
                RefActivityTaskManager.torriDorManager = service!!.javaClass
                    .getDeclaredMethod("getTorriDorManagerService")
                    .invoke(service) as IFoldStarManager
            } catch (e: Exception) {
                Log.w("AlmeNexApp-RefATM", "Failed to getTorriDorManagerService, $e", e)
            }
            // Re-reads the static field, so third becomes null when the lookup failed; the set
            // methods then fail their cast inside their own catch of Throwable and only log a
            // warning.
            manager = RefActivityTaskManager.torriDorManager
        }
        third = manager
    }

    /**
     * Reporting role (kind 17): run() reads the config from first, the context from second, the
     * result Bundle from third and the event builder from fourth; the cast of
     * configuration.context throws here if it is not a Context.
     */
    constructor(configuration: DiagMonConfig, resultObject: Bundle, eventBuilder: MultiWindowBridge) {
        kind = 17
        second = configuration.context as Context
        first = configuration
        third = resultObject
        fourth = eventBuilder
    }

    /**
     * Query-string role (kind 10): fourth starts empty so the first addParameter call picks "?" as
     * its separator.
     */
    constructor(serializer: KSerializer<*>) {
        kind = 10
        third = ""
        fourth = ""
        second = serializer
        first = serializer.descriptor.a()
    }

    /**
     * Autofill role (kind 9): construction fails with IllegalStateException when the system has no
     * AutofillManager or the view has no autofill id, so a built instance always holds both.
     */
    constructor(view: p2.y_2, autofillTree: r1.i_2) {
        kind = 9
        first = view
        second = autofillTree
        val systemService = view.context.getSystemService(AutofillManager::class.java)
            ?: throw IllegalStateException("Autofill service could not be located.")
        third = systemService
        // Sets the view to View.IMPORTANT_FOR_AUTOFILL_YES so the framework includes it in
        // autofill.
        view.importantForAutofill = 1
        fourth = checkNotNull(view.autofillId)
    }

    /**
     * With kind 14 this prepares the builder read by build(); any other kind sets up the
     * file-share role, whose copy methods need the tag in first, the context in second, the
     * resolver in third and the holder in fourth.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            14 -> {
                second = context.applicationContext
                first = f8.e_2.o
                // A null third makes build() fall back to a registry made of five empty lists.
                third = null
                fourth = h_2()
            }
            else -> {
                second = context
                val contentResolver = context.contentResolver
                third = contentResolver
                // The literal is never empty, so the tag is always the
                // "AlmeNexSmartSwitchReceiver[SmartSwitchFileShare]" form followed by the class
                // name.
                val tag = (if (TextUtils.isEmpty("AlmeNexSmartSwitchReceiver")) "MSDG[SmartSwitchFileShare]"
                    else "AlmeNexSmartSwitchReceiver[SmartSwitchFileShare]") + ReportHelper::class.java.simpleName
                first = tag
                // The holder wraps the same resolver, and it does the stream copying and the URI
                // reads for the copy methods and getPathUris.
                fourth = SharedObjectHolder(contentResolver)
                Log.i(tag, "FileShareHelper versionName[20220525_01], versionCode[4]")
            }
        }
    }

    /**
     * Policy fetch role (kind 5): run() turns the parameters into the request URL and keeps the
     * connection in fourth, which stays null until then; onFinish() reads the reply, and the
     * callback may be null.
     */
    constructor(parameters: HashMap<String, String>, preferences: SharedPreferences, callback: ResultCallback?) {
        kind = 5
        fourth = null
        first = parameters
        second = preferences
        third = callback
    }

    /**
     * Emoji metadata role (kind 1): reads a table laid out in a ByteBuffer and builds two indexes.
     * One is a char array holding each entry's codepoint id. The other is the c5.v_2 in third,
     * which gets each metadata entry together with its codepoint range.
     */
    constructor(typeface: Typeface, metadataList: d5.b_2) {
        kind = 1
        fourth = typeface
        first = metadataList
        third = c5.v_2(1024)
        // A table field is found through its slot offset (here slot 6), and 0 means absent, which
        // gives a length of 0. Otherwise the int at table start plus offset is a relative jump to
        // a vector whose first int is its length. For example, offset 8 with table start 100 reads
        // position 108; if that holds 20, the length is the int at 128.
        val listOffset = metadataList.a(6)
        val listSize = if (listOffset != 0) {
            val position = listOffset + metadataList.a
            val vector = (metadataList.d as ByteBuffer).getInt(position) + position
            (metadataList.d as ByteBuffer).getInt(vector)
        } else {
            0
        }
        // Two chars per entry, since Character.toChars writes a supplementary codepoint as a
        // surrogate pair; entry i starts at index i*2.
        second = CharArray(listSize * 2)
        // Reads the same slot 6 as above, so the loop count always equals the entry count used to
        // size the char array.
        val countOffset = metadataList.a(6)
        val count = if (countOffset != 0) {
            val position = countOffset + metadataList.a
            val vector = (metadataList.d as ByteBuffer).getInt(position) + position
            (metadataList.d as ByteBuffer).getInt(vector)
        } else {
            0
        }
        for (index in 0 until count) {
            val metadata = c5.y_2(this, index)
            val idItem = metadata.b()
            val idOffset = idItem.a(4)
            // An absent id field (offset 0) writes codepoint 0 for that entry.
            Character.toChars(if (idOffset != 0) (idItem.d as ByteBuffer).getInt(idOffset + idItem.a) else 0,
                second as CharArray, index * 2)
            val lengthItem = metadata.b()
            val lengthOffset = lengthItem.a(16)
            val codepointLength = if (lengthOffset != 0) {
                val position = lengthOffset + lengthItem.a
                val vector = (lengthItem.d as ByteBuffer).getInt(position) + position
                (lengthItem.d as ByteBuffer).getInt(vector)
            } else {
                0
            }
            // An entry with an empty or absent codepoint list stops construction with an exception
            // from Checks.checkArgument.
            Checks.checkArgument("invalid metadata codepoint length", codepointLength > 0)
            val root = third as c5.v_2
            val codepointsItem = metadata.b()
            val codepointsOffset = codepointsItem.a(16)
            val codepointsLength = if (codepointsOffset != 0) {
                val position = codepointsOffset + codepointsItem.a
                val vector = (codepointsItem.d as ByteBuffer).getInt(position) + position
                (codepointsItem.d as ByteBuffer).getInt(vector)
            } else {
                0
            }
            // Passes the entry with the inclusive range 0 to length-1; for example, a 3-codepoint
            // sequence is added with range 0..2.
            root.a(metadata, 0, codepointsLength - 1)
        }
    }

    /**
     * Service locator role (kind 4): second caches created instances by type, and fourth maps each
     * type to a factory built with this instance, so factories can call get() for their own
     * dependencies. Holding the context weakly means get() and requireContext() start throwing
     * once the context is collected.
     */
    constructor(context: WeakReference<Context>) {
        kind = 4
        first = context
        second = ConcurrentHashMap<KClass<*>, Any>()
        third = ff.i0_2.b()
        fourth = mapOf(
            ConfigStore::class to ServiceFactory(this, 0),
            ff.e0_2::class to ServiceFactory(this, 1),
            WidgetController::class to ServiceFactory(this, 2),
            MediaRepository::class to ServiceFactory(this, 3),
            EventTracker::class to ServiceFactory(this, 4),
            SettingsRepository::class to ServiceFactory(this, 5),
            SessionManager::class to ComponentFactory(this, 2),
            DispatcherProvider::class to ServiceFactory(this, 6),
            CaptureRepository::class to ServiceFactory(this, 7),
            WidgetRepository::class to ServiceFactory(this, 8),
            ResourceProvider::class to ComponentFactory(this, 0),
            StateHolder::class to ComponentFactory(this, 1)
        )
    }

    /**
     * Action-mode role (kind 15): third caches one wrapper per native mode and fourth caches one
     * wrapped Menu per menu, so callbacks keep seeing the same wrapper objects across calls.
     */
    constructor(context: Context, callback: ActionMode.Callback) {
        kind = 15
        second = context
        first = callback
        third = ArrayList<Any?>()
        fourth = c0.d1_2<Any?, Any?>(null)
    }

    constructor(owner: hf.h_2, firstHandler: Function3<*, *, *, *>, secondHandler: Function3<*, *, *, *>, target: hf.b_2) {
        kind = 7
        first = owner
        second = firstHandler
        third = secondHandler
        fourth = target
    }

    /**
     * Init-once role (kind 16): the mutex in first and the deferred in second guard doRun. The
     * tasks are copied with toList(), so later changes to the caller's list are not seen.
     */
    constructor(dataStore: w4.a0_2, initTasksList: List<*>) {
        kind = 16
        fourth = dataStore
        first = Mutex()
        second = CompletableDeferred<Unit>()
        third = initTasksList.toList()
    }

    /**
     * Animation role: the specs wrapped from the given spec land in first through the kind-2
     * constructor.
     */
    constructor(spec: f0.b0_2) : this(a5.a_2(spec, 18), 2)

    /**
     * Pager accessibility role (kind 11): first is the command run for the next page and second
     * the one for the previous page, both bound to this helper.
     */
    constructor(viewPager: ViewPager2) {
        kind = 11
        fourth = viewPager
        first = PageActionCommand(this, 19)
        second = p4.a0_2(this, 10)
    }

    /**
     * Throws instead of returning null once the weakly held context has been collected.
     */
    fun requireContext(): Context {
        return (first as WeakReference<*>).get() as Context?
            ?: throw IllegalStateException("Context has been garbage collected")
    }

    /**
     * Fails with IllegalStateException if the context is gone or no WidgetRepository factory is
     * registered, because both requireContext and get are called before the environment is built.
     */
    fun createPluginEnvironment(pluginContext: Context, lifecycleOwner: OwnerProvider, viewModelStoreOwner: OwnerProvider,
                                savedStateRegistryOwner: OwnerProvider, callback: PluginCallback?,
                                secondaryCallback: PluginCallback?): PluginEnvironment {
        return PluginEnvironment(requireContext(), pluginContext, lifecycleOwner, viewModelStoreOwner,
            savedStateRegistryOwner, get(WidgetRepository::class), callback, secondaryCallback)
    }

    /**
     * Gets the URI list in one of two ways: from the SAVE_PATH_URIS string-list extra, or else by
     * reading the file named in SAVE_URIS_FILE. That file is JSON of the form
     * {"dataList":[{"docUri":...}, ...]}. An entry that fails to parse is logged and skipped, so
     * [{"docUri":"a"},{}] yields just "a". If both ways give nothing it throws
     * IllegalArgumentException, so callers never get an empty list.
     */
    fun getPathUris(intent: Intent): ArrayList<Uri> {
        val TAG = first as String
        var pathUris = intent.getStringArrayListExtra("SAVE_PATH_URIS")
        if (pathUris == null || pathUris.isEmpty()) {
            val uriFile = intent.getStringExtra("SAVE_URIS_FILE")
            if (uriFile != null) {
                pathUris = ArrayList<String>()
                try {
                    val s = (fourth as SharedObjectHolder).getDataFromUri(Uri.parse(uriFile))
                    val jObj = JSONObject(s)
                    val array = jObj.getJSONArray("dataList")
                    for (i in 0 until array.length()) try {
                        val obj = array.getJSONObject(i)
                        pathUris.add(obj.getString("docUri"))
                    } catch (e: java.lang.Exception) {
                        Log.e(TAG, "getPathUris", e)
                    }
                } catch (e: java.lang.Exception) {
                    Log.e(TAG, "getPathUris", e)
                }
            }
        }
        if (pathUris == null || pathUris.isEmpty()) throw IllegalArgumentException("getPathUris can't find uri info")
        val result = ArrayList<Uri>(pathUris.size)
        for (p in pathUris) {
            result.add(Uri.parse(p))
            Log.v(TAG, "getPathUris [$p]")
        }
        Log.i(TAG, String.format("getPathUris [%d]", result.size))
        return result
    }

    /**
     * Decay velocity per dimension, written into a vector created from the first call's initial
     * value and then reused. Each call overwrites and returns that same object, so callers must
     * copy it to keep a result. Time goes from nanoseconds to milliseconds: 150_000_000 ns becomes
     * 150 ms, and with a fling duration of 300 ms the fraction passed on is 0.5.
     */
    fun decayVelocityFromNanos(playTimeNanos: Long, initialValue: r_2, initialVelocity: r_2): r_2 {
        if (third == null) {
            third = f0.f_2.e(initialValue)
        }
        val velocityVector = third as r_2
        for (i in 0 until velocityVector.b()) {
            val decaySpec = first as a5.e_2
            val velocity = initialVelocity.a(i)
            val playTimeMillis = playTimeNanos / 1000000L
            val flingInfo = (decaySpec.j as b5.e_2).a(velocity)
            val duration = flingInfo.c
            // The fraction of the fling elapsed picks the coefficient; a non-positive duration
            // uses the end point 1.0.
            val coefficient = e0.b_2.a(if (duration > 0L) playTimeMillis.toFloat() / duration else 1.0f).b
            // Dividing by the duration in milliseconds and multiplying by 1000 turns the
            // per-millisecond rate into a per-second one, and the sign follows the sign of the
            // fling's a field.
            velocityVector.e(Math.signum(flingInfo.a) * coefficient * flingInfo.b / duration * 1000.0f, i)
        }
        return velocityVector
    }

    /**
     * Builds the event Bundle for the provider report path; any exception along the way returns
     * null, which reportEventWithResult treats as failure.
     */
    fun buildEventBundle(configuration: DiagMonConfig, eventBuilder: MultiWindowBridge): Bundle? {
        var eventObject: Bundle?
        try {
            eventObject = Bundle()
            eventObject.putString("serviceId", configuration.serviceId as String?)
            eventObject.putString("serviceVersion", configuration.serviceVersion as String?)
            eventObject.putString("serviceDefinedKey", "")
            eventObject.putString("errorCode", eventBuilder.resultCode as String?)
            eventObject.putString("errorDesc", "")
            eventObject.putString("relayClientVersion", "")
            eventObject.putString("relayClientType", "")
            eventObject.putString("extension", "")
            eventObject.putString("deviceId", "")
            // When the status check returns 1, the agreement string comes from the legacy
            // agreement object; otherwise it comes from the config's agreeType.
            eventObject.putString("serviceAgreeType", if (DiagMonUtil.getDmaStatus(configuration.context as Context) == 1) {
                (configuration.legacyAgreement as i0.v1_2).j as String? } else {
                configuration.agreeType as String?
            }
            )
            eventObject.putString("sdkVersion", try {
                    605083.toString()
            } catch (exception: Exception) {
                ""
            }
            )
            val context = second as Context
            val manager = context.getSystemService(ActivityManager::class.java)!!
            // Reports "Yes" only if a running process with this app's package name has foreground
            // importance.
            val status = if (manager.runningAppProcesses.any {
                    it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && it.processName == context.packageName
                }) {
                "Yes"
            } else {
                "No"
            }
            eventObject.putString("FOREGROUND", status)
            eventObject.putString("sdkType", "S")
            val memoryInfo = JSONObject()

            // A JSON error here is swallowed, so the memory field may hold only the entries
            // written before the failure.
            try {
                memoryInfo.put("VM", MultiWindowBridge.getVmMemory())
                memoryInfo.put("NATIVE", MultiWindowBridge.getNativeMemory())
                c.K(memoryInfo.toString())
            } catch (e: JSONException) {
            }

            eventObject.putString("memory", memoryInfo.toString())
            eventObject.putString("storage", MultiWindowBridge.getStorageInfo().toString())
            c.K("Generated EventObject")
        } catch (e: Exception) {
            return null
        }
        return eventObject
    }

    /**
     * Builds the broadcast used by the legacy reporting path. A caller whose uid is 1000 (the
     * system uid) gets the first action string, and every other app gets the second. The extras
     * nest three levels: DiagMon, then CFailLogUpload, then Ext. Reads the result Bundle from
     * third, so it needs a reporting-role instance.
     */
    fun buildReportIntent(context: Context, configuration: DiagMonConfig, eventBuilder: MultiWindowBridge): Intent {
        val sdkVersionInfo = JSONObject()
        val intent = if (context.applicationInfo.uid == 1000) {
            Intent("com.sec.android.diagmonagent.intent.REPORT_ERROR_V2")
        } else {
            Intent("com.sec.android.diagmonagent.intent.REPORT_ERROR_APP")
        }

        val extras = Bundle()
        intent.addFlags(32)
        extras.putBundle("DiagMon", Bundle())
        extras.getBundle("DiagMon")!!.putBundle("CFailLogUpload", Bundle())
        extras.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.putString("ServiceID", configuration.serviceId as String?)
        extras.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.putBundle("Ext", Bundle())
        extras.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.getBundle("Ext")!!.putString("ClientV", Logger.getClientVersion(context))
        if (!TextUtils.isEmpty("")) {
            extras.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.getBundle("Ext")!!.putString("RelayClient", "")
        }

        if (!TextUtils.isEmpty("")) {
            extras.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.getBundle("Ext")!!.putString("RelayClientV", "")
        }
        extras.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.getBundle("Ext")!!.putString("UiMode", "0")
        extras.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.getBundle("Ext")!!.putString("ResultCode", eventBuilder.resultCode as String?)

        if (!TextUtils.isEmpty("")) {

            extras.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.getBundle("Ext")!!.putString("EventID", "")
        }

        try {
            sdkVersionInfo.put("SasdkV", "6.05.083")
            sdkVersionInfo.put("SdkV", 605083.toString())
            sdkVersionInfo.put("TrackingID", "")
            sdkVersionInfo.put("Description", "")
        } catch (e: JSONException) {
            c.L(e.message)
        }

        extras.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.getBundle("Ext")!!.putString("Description", sdkVersionInfo.toString())
        // A missing wifiOnly key counts as true, so the feature flag is "1" unless the result
        // Bundle sets it to false.
        if ((third as Bundle).getBoolean("wifiOnly", true)) {
            extras.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.getBundle("Ext")!!.putString("WifiOnlyFeature", "1")
        } else {
            extras.getBundle("DiagMon")!!.getBundle("CFailLogUpload")!!.getBundle("Ext")!!.putString("WifiOnlyFeature", "0")
        }

        intent.putExtra("uploadMO", extras)
        intent.flags = 32
        c.c0("EventObject is generated")
        return intent
    }

    /**
     * The menu item is wrapped again on every click, but the mode wrapper comes from the cache so
     * the callback sees the same mode object each time.
     */
    fun onActionItemClicked(mode: w.a_2, item: MenuItem): Boolean {
        return (first as ActionMode.Callback).onActionItemClicked(getActionModeWrapper(mode),
            x.p_2(second as Context, item as g4.a_2))
    }

    fun onCreateActionMode(mode: w.a_2, menu: Menu): Boolean {
        val callback = first as ActionMode.Callback
        val wrapper = getActionModeWrapper(mode)
        val menus = fourth as c0.d1_2<Any?, Any?>
        // Caching the wrapped menu by the native menu means later calls for the same menu get the
        // same wrapper.
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = x.w_2(second as Context, menu as x.i_2)
            menus.put(menu, wrappedMenu)
        }
        return callback.onCreateActionMode(wrapper, wrappedMenu)
    }

    /**
     * Moves calls from the ready queue to the running deque under the lock, then starts them
     * outside it, so the lock is not held during execute or during failure callbacks. The scan
     * stops once 64 calls are running. It skips, without removing, calls whose own counter is
     * already 5 or more. For example, with 63 running and ready counters 2, 5, 1, the first call
     * is promoted and the scan then stops.
     */
    fun promoteAndExecute() {
        val executableCalls = ArrayList<yf.b0_2>()
        synchronized(this) {
            val iterator = (second as ArrayDeque<yf.b0_2>).iterator()
            while (iterator.hasNext()) {
                val call = iterator.next()
                if ((third as ArrayDeque<yf.b0_2>).size >= 64) {
                    break
                }
                if (call.k.get() >= 5) {
                    continue
                }
                iterator.remove()
                // Counts the call against its counter before it runs; finished(call) decrements it
                // again.
                call.k.incrementAndGet()
                executableCalls.add(call)
                (third as ArrayDeque<yf.b0_2>).add(call)
            }
            synchronized(this) {
                (third as ArrayDeque<*>).size
                (fourth as ArrayDeque<*>).size
            }
        }
        for (i in 0 until executableCalls.size) {
            val call = executableCalls[i]
            val executor = synchronized(this) {
                if (first == null) {
                    // Built on first use: no core threads, no upper bound, idle threads dropped
                    // after 60 seconds, and a SynchronousQueue, so each task is handed straight to
                    // an idle or new thread.
                    first = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(),
                        zf.b_2("OkHttp Dispatcher", false))
                }
                first as ThreadPoolExecutor
            }
            val realCall = call.l
            var executed = false
            try {
                executor.execute(call)
                executed = true
            } catch (e: RejectedExecutionException) {
                val ioException = InterruptedIOException("executor rejected")
                ioException.initCause(e)
                realCall.j.f(ioException)
                call.j.onFailure(realCall, ioException)
            } finally {
                // Only a call that never reached the executor is reported finished here, so it
                // does not keep its running slot.
                if (!executed) {
                    realCall.c_2.c_2.finished(call)
                }
            }
        }
    }

    /**
     * Runs doRun once. The check before locking skips the mutex once the deferred is complete, and
     * the check repeated inside the lock stops a second caller that waited from running it again.
     * If doRun throws, the deferred stays incomplete and the mutex is released, so a later call
     * retries.
     */
    suspend fun runIfNeeded() {
        if ((second as CompletableDeferred<Unit>).isCompleted) {
            return
        }
        val mutex = first as Mutex
        mutex.lock()
        try {
            if ((second as CompletableDeferred<Unit>).isCompleted) {
                return
            }
            doRun()
            (second as CompletableDeferred<Unit>).complete(Unit)
        } finally {
            mutex.unlock()
        }
    }

    fun savePolicy(policy: JSONObject) {
        try {
            (second as SharedPreferences).edit().putInt("oq-3g", policy.getInt("oq-3g") * 1024)
                .putInt("dq-3g", policy.getInt("dq-3g") * 1024).putInt("oq-w", policy.getInt("oq-w") * 1024)
                .putInt("dq-w", policy.getInt("dq-w") * 1024).putString("dom", "https://" + policy.getString("dom"))
                .putString("uri", policy.getString("uri")).putString("bat-uri", policy.getString("bat-uri"))
                .putString("lgt", policy.getString("lgt")).putInt("rint", policy.getInt("rint"))
                .putLong("policy_received_date", System.currentTimeMillis()).apply()
            Domain.DLS.domain = "https://" + policy.getString("dom")
            Directory.DLS_DIR.path = policy.getString("uri")
            Directory.DLS_DIR_BAT.path = policy.getString("bat-uri")
            Logger.logDebug("dq-3g: " + policy.getInt("dq-3g") * 1024 + ", dq-w: " + policy.getInt("dq-w") * 1024
                    + ", oq-3g: " + policy.getInt("oq-3g") * 1024 + ", oq-w: " + policy.getInt("oq-w") * 1024)
        } catch (e: JSONException) {
            Logger.logWarning("Fail to save policy" + e.message)
            Logger.logDebug("[GetPolicyClient] " + e.message)
        }
    }

    /**
     * Tells the log content provider, whose authority is built from the service id, where the logs
     * are; a null service id or a failed call is only logged.
     */
    private fun sendLogPath() {
        try {
            val packageName = "com.sec.android.log." + ((first as DiagMonConfig).serviceId as String)
            val uri = Uri.parse("content://$packageName")
            (second as Context).contentResolver.call(uri, "update_path", (fourth as MultiWindowBridge).owner as String?, null)
        } catch (e: Exception) {
            c.B0("fail to send log path: " + e.message)
        }
    }

    /**
     * Like the other fold-manager setters, catches every Throwable, including a missing manager,
     * and only logs it.
     */
    fun setAllAppContinuityMode(userId: Int) {
        val tag = first as String
        try {
            (third as IFoldStarManager).setAllAppContinuityMode(userId, false)
            Log.v(tag, "setAllAppContinuityMode, userId=$userId, allAppContinuityModeOn=false")
        } catch (e: Throwable) {
            Log.w(tag, "Failed to setAllAppContinuityMode", e)
        }
    }

    fun setDisplayCompatPackages(userId: Int, packages: MutableMap<Any?, Any?>, replaceAll: Boolean) {
        val tag = first as String
        try {
            // Adds the known compat packages into the caller's own map, through a MapConsumer
            // wrapping it, before the whole map goes to the manager.
            CompatPackages.getPackages().forEach(MapConsumer(packages, 4))
            (third as IFoldStarManager).setDisplayCompatPackages(userId, packages, replaceAll)
            Log.v(tag, "setDisplayCompatPackages, size=" + packages.size + ", replaceAll=" + replaceAll)
        } catch (e: Throwable) {
            Log.w(tag, "Failed to setDisplayCompatPackages, size=" + packages.size + ", replaceAll=" + replaceAll, e)
        }
    }

    fun setFrontScreenOnWhenAppContinuityMode(frontScreenOn: Boolean) {
        val tag = first as String
        try {
            (third as IFoldStarManager).setFrontScreenOnWhenAppContinuityMode(frontScreenOn)
            Log.v(tag, "setFrontScreenOnWhenAppContinuityMode, frontScreenOn=$frontScreenOn")
        } catch (e: Throwable) {
            Log.w(tag, "Failed to setFrontScreenOnWhenAppContinuityMode", e)
        }
    }

    /**
     * Removes all four page actions first, then adds back only those that can move. Nothing is
     * added without an adapter, with zero items, or when viewPager.z is false. With 3 items, l = 0
     * offers only the next-page action and l = 2 only the previous-page action. Horizontal pagers
     * use left/right and vertical ones use up/down.
     */
    fun updatePageAccessibilityActions() {
        val previousCommand = second as p4.a0_2
        val nextCommand = first as PageActionCommand
        val viewPager = fourth as ViewPager2
        p4.n0_2.f(viewPager, android.R.id.accessibilityActionPageLeft)
        p4.n0_2.d(viewPager, 0)
        p4.n0_2.f(viewPager, android.R.id.accessibilityActionPageRight)
        p4.n0_2.d(viewPager, 0)
        p4.n0_2.f(viewPager, android.R.id.accessibilityActionPageUp)
        p4.n0_2.d(viewPager, 0)
        p4.n0_2.f(viewPager, android.R.id.accessibilityActionPageDown)
        p4.n0_2.d(viewPager, 0)
        val adapter = viewPager.adapter
        if (adapter != null) {
            val itemCount = adapter.a()
            if (itemCount != 0 && viewPager.z) {
                if (viewPager.orientation == 0) {
                    // In right-to-left layouts the page directions are swapped
                    val isRtl = viewPager.o.G() == 1
                    val nextAction = if (isRtl) android.R.id.accessibilityActionPageLeft
                        else android.R.id.accessibilityActionPageRight
                    val previousAction = if (isRtl) android.R.id.accessibilityActionPageRight
                        else android.R.id.accessibilityActionPageLeft
                    if (viewPager.l < itemCount - 1) {
                        p4.n0_2.g(viewPager, q4.b_2(nextAction, null as String?), nextCommand)
                    }
                    if (viewPager.l > 0) {
                        p4.n0_2.g(viewPager, q4.b_2(previousAction, null as String?), previousCommand)
                    }
                } else {
                    if (viewPager.l < itemCount - 1) {
                        p4.n0_2.g(viewPager, q4.b_2(android.R.id.accessibilityActionPageDown, null as String?), nextCommand)
                    }
                    if (viewPager.l > 0) {
                        p4.n0_2.g(viewPager, q4.b_2(android.R.id.accessibilityActionPageUp, null as String?), previousCommand)
                    }
                }
            }
        }
    }

    /**
     * Returns the longest duration over all dimensions, so the animation lasts until the slowest
     * dimension ends; a vector with no dimensions gives 0.
     */
    override fun b(initialValue: r_2, targetValue: r_2, initialVelocity: r_2): Long {
        var duration = 0L
        for (i in 0 until initialValue.b()) {
            duration = Math.max(duration,
                (first as s_2).get(i).c(initialValue.a(i), targetValue.a(i), initialVelocity.a(i)))
        }
        return duration
    }

    /**
     * Only the policy-fetch role does anything here; every other kind returns 0. The result is 0
     * on success and -61 on failure.
     */
    override fun onFinish(): Int {
        when (kind) {
            5 -> {
                val callback = third as ResultCallback?
                val preferences = second as SharedPreferences
                var reader: BufferedReader? = null
                // -61 marks a failed policy request
                var result: Int
                try {
                    val connection = fourth as HttpsURLConnection
                    // A non-200 status marks failure but parsing still goes on, so a reply with
                    // code 2002 still zeroes the stored quotas.
                    if (connection.responseCode != 200) {
                        Logger.logError("Fail to get Policy. Response code : " + connection.responseCode)
                        result = -61
                    } else {
                        result = 0
                    }
                    // Reading the body also makes the request if run() left the connection
                    // unconnected; any failure here, or a null connection in fourth, falls into
                    // the catch below as -61.
                    reader = BufferedReader(InputStreamReader(connection.inputStream))
                    val line = reader.readLine()
                    Logger.logDebug(line)
                    val policy = JSONObject(line)
                    val resultCode = policy.getInt("rc")
                    if (resultCode == 1000) {
                        Logger.logTagged("GetPolicyClient", "Get Policy Success")
                        // Checked before savePolicy overwrites "lgt", so the callback fires only
                        // the first time a policy with lgt "rtb" arrives.
                        if (TextUtils.isEmpty(preferences.getString("lgt", "")) && callback != null
                            && policy.getString("lgt") == "rtb") {
                            callback.onResult(true)
                        }
                        savePolicy(policy)
                    } else if (resultCode == 2002) {
                        Logger.logTagged("GetPolicyClient", "Result code : 2002, quota should be changed to zero")
                        preferences.edit().putInt("oq-3g", 0).putInt("dq-3g", 0).putInt("oq-w", 0)
                            .putInt("dq-w", 0)
                            .putLong("policy_received_date", System.currentTimeMillis()).apply()
                    } else {
                        Logger.logWarning("Fail to get Policy; Invalid Message. Result code : $resultCode")
                        result = -61
                    }
                } catch (e: Exception) {
                    Logger.logError("Fail to get Policy")
                    result = -61
                } finally {
                    try {
                        reader?.close()
                        (fourth as HttpsURLConnection?)?.disconnect()
                    } catch (e: IOException) {
                    }
                }
                val empty = TextUtils.isEmpty(preferences.getString("dom", ""))
                // A failed fetch still moves the received date forward when an earlier policy with
                // a domain is already stored, leaving the stored values as they were.
                if (result == -61 && !empty) {
                    preferences.edit().putLong("policy_received_date", System.currentTimeMillis()).apply()
                }
                return result
            }
            else -> return 0
        }
    }

    /**
     * Adds one query pair to fourth: starting from "", adding a=1 then b=2 gives "?a=1&b=2".
     */
    fun addParameter(key: String, value: String) {
        val separator = if ((fourth as String).length == 0) "?" else "&"
        fourth = (fourth as String) + separator + key + "=" + value
    }

    /**
     * Copies the stored defaults, swapping only the last field for extras built from the options.
     * The two lazy values are not evaluated until the loader uses them.
     */
    fun build(): t7.r_2 {
        val context = second as Context
        val defaults = first as f8.e_2
        val options = fourth as h_2
        val extras = t7.i_2(g2.c.F0(options.a))
        val requestOptions = f8.e_2(defaults.a, defaults.b, defaults.c, defaults.d, defaults.e, defaults.f,
            defaults.g, defaults.h, defaults.i, defaults.j, defaults.k, defaults.l, defaults.m, extras)
        val cacheLazy = lazy(LoaderInitializer(this, 28))
        val fallbackLazy = lazy(t7.l_2(0))
        val registry = third as t7.d_2?
            ?: t7.d_2(emptyList(), emptyList(), emptyList(), emptyList(), emptyList())
        return t7.r_2(t7.p_2(context, requestOptions, cacheLazy, fallbackLazy, registry))
    }

    /**
     * Takes the URIs from the intent; the private overload needs at least two of them, the source
     * folder followed by its files.
     */
    fun copyUrisToDir(intent: Intent, dstDir: File) {
        val srcUris = getPathUris(intent)
        if (srcUris.isEmpty()) {
            throw IllegalArgumentException("copy can not find srcUris")
        }
        copyUrisToDir(srcUris, dstDir)
    }

    /**
     * Copies each file under the source folder into dstDir. It builds each destination path by
     * replacing the first match of the folder's document id with dstDir's path. So folder
     * "primary:Docs", file "primary:Docs/a/b.txt" and dst "/data/x" give "/data/x/a/b.txt".
     * Non-document URIs and paths that end up outside dstDir are skipped, and a failed copy is
     * simply not counted.
     */
    private fun copyUrisToDir(srcUris: ArrayList<Uri>, dstDir: File) {
        val TAG = first as String
        val context = second as Context

        if (srcUris.size < 2) {
            throw IllegalArgumentException("copyUrisToDir unexpected srcUris : $srcUris")
        }
        if (dstDir.exists() && dstDir.isFile) {
            throw IllegalArgumentException("copyUrisToDir is already exist as file dstDir : $dstDir")
        }

        val startTime = SystemClock.elapsedRealtime();
        var count: Int = 0;
        // The first uri is the source folder, the rest are the files inside it
        val srcFolderUri = srcUris.get(0);
        val srcFileUris = srcUris.subList(1, srcUris.size);
        var srcFolderDocId: String = ""

        // A URI that is not a document URI, such as a tree URI, gives its id through the tree
        // document id instead.
        if (DocumentsContract.isDocumentUri(context, srcFolderUri)) {
            srcFolderDocId = DocumentsContract.getDocumentId(srcFolderUri)
        } else {
            srcFolderDocId = DocumentsContract.getTreeDocumentId(srcFolderUri)
        }
        var dstSrcPath = dstDir.absolutePath;

        Log.i(TAG, "copyUrisToDir src[$srcFolderDocId] > dst[$dstSrcPath], needDelSrc[false]");

        for (srcfileUri in srcFileUris) {

            if (!DocumentsContract.isDocumentUri(context, srcfileUri)) {
                continue;
            }

            val strDstUri = DocumentsContract.getDocumentId(srcfileUri).replaceFirst(srcFolderDocId, dstSrcPath);
            val dstFile = File(strDstUri);
            if (!isInsideDir(dstFile, dstDir)) {
                Log.w(TAG, "copyUrisToDir skip outside of dst[$dstSrcPath] : $srcfileUri");
                continue;
            }
            if (copyUriToFile(srcfileUri, dstFile)) {
                count++;
            }
        };

        Log.i(TAG, "copyUrisToDir done copied[" + count + "], deleted[0], time["
                + (SystemClock.elapsedRealtime() - startTime) + "]");
    }

    /**
     * Compares canonical paths, so ".." segments are resolved first. The added separator keeps a
     * sibling like /a/bc/x from passing for dir /a/b. An IOException counts as outside, and the
     * file is skipped.
     */
    private fun isInsideDir(file: File, dir: File): Boolean {
        return try {
            file.canonicalPath.startsWith(dir.canonicalPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Returns true only once the stream copy has finished. An Exception is logged and returns
     * false, deleting the destination if nothing was written. Any other Throwable gets the same
     * cleanup and is rethrown. If the copy succeeds but closing the output fails, copyRes is
     * already true, so the file is kept and true is returned.
     */
    private fun copyUriToFile(srcUri: Uri, dstFile: File): Boolean {
        val TAG = first as String
        val context = second as Context
        val startTime: Long = SystemClock.elapsedRealtime();
        if (dstFile.exists() && dstFile.isDirectory) {
            throw IllegalArgumentException("copyUriToFile is already exist as directory dstDir : $dstFile")
        }
        if (!DocumentsContract.isDocumentUri(context, srcUri)) {
            throw IllegalArgumentException("copyUriToFile srcUri is not a DocumentUri : $srcUri")
        }
        var copyRes: Boolean = false;

        // Missing parent folders are created, so nested source paths can be copied into a fresh
        // destination tree.
        val dstDir = dstFile.parentFile!!
        if (!dstDir.exists()) {
            dstDir.mkdirs();
        }
        val holder = fourth as SharedObjectHolder
        val holderTag = holder.tag as String
        try {
            BufferedInputStream((holder.contentResolver as ContentResolver).openInputStream(srcUri)).use { input ->
                BufferedOutputStream(FileOutputStream(dstFile)).use { output ->
                    holder.copyStream(input, output)
                    copyRes = true
                }
            }
        } catch (e: Exception) {
            Log.w(holderTag, String.format("cpUriToFile srcUri[%s], dstFile[%s]", srcUri, dstFile), e);
            // A failed copy that left nothing behind was not a file
            if (!copyRes && dstFile.length() <= 0) {
                dstFile.delete();
                Log.w(holderTag, String.format(Locale.ENGLISH, "cpUriToFile seems not a files srcUri[%s]", srcUri));
            }
        } catch (e: Throwable) {
            if (!copyRes && dstFile.length() <= 0) {
                dstFile.delete();
                Log.w(holderTag, String.format(Locale.ENGLISH, "cpUriToFile seems not a files srcUri[%s]", srcUri));
            }
            throw e
        }
        Log.v(holderTag, String.format(Locale.ENGLISH, "cpUriToFile result[%s], srcUri[%s], dstFile[%s][%s]",
            copyRes,
            srcUri,
            dstFile,
            dstFile.length()));
        Log.i(TAG, String.format(Locale.ENGLISH,
            "copyUriToFile file srcUri[%s] > dstFile[%s], copyRes[%b], delRes[%b], time[%d]",
            srcUri, dstFile, copyRes, false, SystemClock.elapsedRealtime() - startTime));
        return copyRes;
    }

    /**
     * Copies into the first URI from the intent, which is used as the destination folder.
     */
    @Throws(IOException::class)
    fun copyFileToUri(srcFile: File, intent: Intent) {
        val dstUris = getPathUris(intent)
        if (dstUris.isEmpty()) throw IllegalArgumentException("copy can not find dstUri")
        copyFileToFileUri(srcFile, dstUris[0])
    }

    /**
     * Copies recursively and returns how many files were written. A folder becomes a child
     * directory document, and its children are copied into it. A file becomes a document with no
     * MIME type. A folder holding two files and a subfolder with one file gives 3. If creating the
     * child directory returns null, the first child's call throws IllegalArgumentException.
     */
    @Throws(IOException::class)
    fun copyFileToFileUri(srcFile: File?, dstFileUri: Uri?): Int {
        if (srcFile == null || !srcFile.exists()) {
            throw IllegalArgumentException("copy invalid srcFile : $srcFile")
        }
        if (dstFileUri == null) {
            throw IllegalArgumentException("copy invalid dstDirUri : $dstFileUri")
        }
        if (srcFile.isDirectory) {
            val file = srcFile.name
            val dstChildDirUri =
                createDocumentUri(dstFileUri, file, DocumentsContract.Document.MIME_TYPE_DIR)
            var counter = 0
            val subs = srcFile.listFiles()
            if (subs != null) {
                for (f in subs) {
                    counter += copyFileToFileUri(f, dstChildDirUri)
                }
            }
            return counter
        } else {
            val file = srcFile.name
            val dstFileUri1 = createDocumentUri(dstFileUri, file, null)
            return writeFileToUri(srcFile, dstFileUri1)
        }
    }

    /**
     * Returns null instead of throwing when creation fails, including when the parent is null, and
     * logs the error.
     */
    fun createDocumentUri(parentDirUri: Uri?, displayName: String, mimeType: String?): Uri? {
        val TAG = first as String
        val contentResolver = third as ContentResolver
        var dstUri: Uri? = null
        try {
            dstUri = DocumentsContract.createDocument(contentResolver, parentDirUri!!, mimeType, displayName)
        } catch (e: Exception) {
            Log.e(TAG, "createFile : $displayName", e)
        }
        Log.i(
            TAG,
            String.format("createFile : %s, Document Uri : %s, Created directory Uri : %s",
                displayName, parentDirUri, dstUri))
        return dstUri
    }

    /**
     * Returns 1 if the holder reports the copy succeeded and 0 if not. An IOException is logged
     * and rethrown with the source and destination in its message.
     */
    private fun writeFileToUri(srcFile: File, dstUri: Uri?): Int {
        val TAG = first as String
        val contentResolver = third as ContentResolver
        val dstSize: Int
        if (!srcFile.exists() || !srcFile.isFile) {
            throw IllegalArgumentException("copyFileToFileUri not exist or not a File srcFile : $srcFile")
        }
        if (dstUri == null) {
            throw IllegalArgumentException("copyFileToFileUri invalid dstFileUri : $dstUri")
        }
        try {
            dstSize = BufferedOutputStream(contentResolver.openOutputStream(dstUri))
                .use { output ->
                    if ((fourth as SharedObjectHolder).copyFile(srcFile, output)) {
                        1
                    } else {
                        0
                    }
                }
        } catch (e: IOException) {
            val error = String.format(
                Locale.ENGLISH,
                "copyFileToFileUri src[%s], dst[%s]",
                srcFile,
                dstUri)
            Log.w(TAG, error, e)
            throw IOException(error, e)
        }
        Log.i(TAG, String.format(
            Locale.ENGLISH,
            "copyFileToFileUri src[%s], dst[%s], needDelSrc[%b], delRes[%b]",
            srcFile, dstUri, false, false))
        return dstSize
    }

    /**
     * Depth-first post-order sort: a node is added only after all its dependencies, so edges A→B
     * and B→C give [C, B, A]. A node already in result is skipped, so each appears once. visiting
     * holds the nodes on the current path, and meeting one again means a cycle, as with A→B and
     * B→A, which throws.
     */
    fun dfs(node: Any?, result: ArrayList<Any?>, visiting: HashSet<Any?>) {
        if (result.contains(node)) {
            return
        }
        if (visiting.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visiting.add(node)
        val edges = (second as c0.d1_2<Any?, Any?>).get(node) as ArrayList<*>?
        if (edges != null) {
            for (i in 0 until edges.size) {
                dfs(edges[i], result, visiting)
            }
        }
        visiting.remove(node)
        result.add(node)
    }

    /**
     * Gets the new state through the task path when there are tasks, otherwise through the data
     * store's direct path, then hands it to the store's p field.
     */
    suspend fun doRun() {
        val dataStore = fourth as w4.a0_2
        val tasks = third as List<*>?
        val state = if (tasks != null && !tasks.isEmpty()) {
            dataStore.f().b(w4.k_2(dataStore, this, null)) as w4.c
        } else {
            w4.a0_2.e(dataStore, false) as w4.c
        }
        (fourth as w4.a0_2).p.m(state)
    }

    /**
     * Legacy reporting path: needs a service id, agreement, and a result code. It then tells the
     * provider the log path and sends the broadcast. Returns false on any failed check or
     * exception.
     */
    fun reportEvent(context : Context, configuration: DiagMonConfig, eventBuilder: MultiWindowBridge): Boolean {
        try {
            var status = 0
            if (TextUtils.isEmpty(configuration.serviceId as String?)) {
                c.B0("Service ID has to be set")
            } else if (configuration.isAgreed()) {
                status = 1
            } else {
                c.B0("You have to agree to terms and conditions")
            }

            if (status == 0) {
                c.B0("Invalid DiagMonConfiguration")
                return false
            }

            if (TextUtils.isEmpty(eventBuilder.resultCode as String?)) {
                c.B0("No Result code - you have to set")
                c.B0("Invalid EventBuilder")
                return false
            }

            c.K("Valid EventBuilder")
            sendLogPath()
            val intent = buildReportIntent(context, configuration, eventBuilder)
            context.sendBroadcast(intent)
            c.K("Report your logs")
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Provider reporting path: builds and checks the event Bundle and the result Bundle, zips the
     * logs, and sends the zip's read-only descriptor to the provider's "event_report" call. The
     * descriptor is closed even if that call throws. Any exception, such as zipLogs failing when
     * there is no log path, gives false.
     */
    fun reportEventWithResult(context: Context, configuration: DiagMonConfig?, eventBuilder: MultiWindowBridge, resultObject: Bundle): Boolean {
        try {
            if (configuration == null) {
                c.B0("No Configuration")
                c.B0("You have to set DiagMonConfiguration")
                return false
            }

            val eventObject = buildEventBundle(configuration, eventBuilder)
            if (eventObject == null) {
                c.B0("No EventObject")
                return false
            }
            if (!BundleValidator.isValid(resultObject)) {
                c.B0("Invalid SR object")
                return false
            }

            if (!BundleValidator.isValid(eventObject)) {
                c.B0("Invalid ER object")
                return false
            } else {
                c.c0("Valid SR, ER object")
            }

            c.c0("Report your logs")
            c.c0("networkMode : " + resultObject.getBoolean("wifiOnly", true))
            // Copies the wifiOnly choice into the event, defaulting to true when the result Bundle
            // doesn't set it.
            eventObject.putBoolean("wifiOnly", resultObject.getBoolean("wifiOnly", true))

            val zippedFile = zipLogs(context, eventBuilder.owner as String?)
            attachZipDescriptor(zippedFile, eventObject)
            try {
                DiagMonUtil.handleResult(context.contentResolver.call(DiagMonUtil.CONTENT_URI, "event_report", "eventReport", eventObject))
            } finally {
                eventObject.getParcelable<ParcelFileDescriptor>("fileDescriptor")?.close()
            }

            // Removes the temporary zip only after the provider call has returned.
            if (zippedFile.isNotEmpty()) {
                deleteZipFile(zippedFile)
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Writes each dimension's end velocity into a vector reused from the first call, so every call
     * returns the same object.
     */
    override fun p(initialValue: r_2, targetValue: r_2, initialVelocity: r_2): r_2 {
        if (fourth == null) {
            fourth = f0.f_2.e(initialVelocity)
        }
        val endVelocityVector = fourth as r_2
        for (i in 0 until endVelocityVector.b()) {
            endVelocityVector.e((first as s_2).get(i).d(initialValue.a(i), targetValue.a(i), initialVelocity.a(i)), i)
        }
        return endVelocityVector
    }

    /**
     * Writes each dimension's value at the given play time into a vector created from the first
     * call's initial value and then reused.
     */
    override fun q(playTimeNanos: Long, initialValue: r_2, targetValue: r_2, initialVelocity: r_2): r_2 {
        if (second == null) {
            second = f0.f_2.e(initialValue)
        }
        val valueVector = second as r_2
        for (i in 0 until valueVector.b()) {
            valueVector.e((first as s_2).get(i).e(playTimeNanos, initialValue.a(i), targetValue.a(i),
                initialVelocity.a(i)), i)
        }
        return valueVector
    }

    /**
     * Returns the first call to the given host, searching running calls before ready ones; null if
     * there is none.
     */
    fun findExistingCall(host: String): yf.b0_2? {
        for (call in third as ArrayDeque<yf.b0_2>) {
            if (call.l.k.a.d == host) {
                return call
            }
        }
        for (call in second as ArrayDeque<yf.b0_2>) {
            if (call.l.k.a.d == host) {
                return call
            }
        }
        return null
    }

    /**
     * The policy role builds the request URL from the policy endpoint plus each parameter, which
     * Uri.Builder encodes, and uses the shared SSL socket factory, GET, and a 3000 ms connect
     * timeout. No request is sent here; onFinish triggers it. Any other kind performs a diagnostic
     * report.
     */
    override fun run() {
        when (kind) {
            5 -> {
                val parameters = first as HashMap<String, String>
                try {
                    val builder = Uri.parse(Api.GET_POLICY.getUrl()).buildUpon()
                    for (key in parameters.keys) {
                        builder.appendQueryParameter(key, parameters[key])
                    }
                    val connection = URL(builder.build().toString()).openConnection() as HttpsURLConnection
                    fourth = connection
                    connection.sslSocketFactory = (SslContextHolder.instance.sslContext as SSLContext).socketFactory
                    (fourth as HttpsURLConnection).requestMethod = "GET"
                    (fourth as HttpsURLConnection).connectTimeout = 3000
                } catch (e: Exception) {
                    // A failure here leaves fourth null or only partly set up, and onFinish then
                    // reports -61.
                    Logger.logError("Fail to get Policy")
                }
            }
            else -> {
                val configuration = first as DiagMonConfig
                val context = second as Context
                val eventBuilder = fourth as MultiWindowBridge
                try {
                    // Reports only when reporting is not blocked and the log path is a folder with
                    // at least one file. Otherwise it logs the LogPath message, or when blocked it
                    // does nothing.
                    if (!DiagMonUtil.isBlocked()) {
                        val logPath = eventBuilder.owner as String?
                        if (!TextUtils.isEmpty(logPath)) {
                            val logFile = File(logPath!!)
                            if (logFile.isDirectory) {
                                val files = logFile.listFiles()
                                if (files != null && files.size >= 1) {
                                    // Status 0 means the agent is not installed, 1 uses the
                                    // broadcast path, 2 uses the provider path, and anything else
                                    // aborts.
                                    val reported = when (DiagMonUtil.getDmaStatus(context)) {
                                        0 -> {
                                            c.B0("not installed")
                                            false
                                        }
                                        1 -> {
                                            c.K("LEGACY DMA")
                                            reportEvent(context, configuration, eventBuilder)
                                        }
                                        2 -> {
                                            reportEventWithResult(context, configuration, eventBuilder, third as Bundle)
                                        }
                                        else -> {
                                            c.B0("Exceptional case")
                                            c.B0("customEventReport is aborted")
                                            false
                                        }
                                    }
                                    if (!reported) {
                                        c.B0("failed to customEventReport")
                                    }
                                    return
                                }
                            }
                        }
                        c.B0("You have to properly set LogPath")
                    }
                } catch (e: Exception) {
                    c.B0("failed to customEventReport$e")
                }
            }
        }
    }

    /**
     * Releases a running call, throwing AssertionError if it was not in the deque, then promotes
     * outside the lock so the freed slot is filled.
     */
    fun finished(calls: ArrayDeque<Any?>, call: Any?) {
        synchronized(this) {
            if (!calls.remove(call)) {
                throw AssertionError("Call wasn't in-flight!")
            }
        }
        promoteAndExecute()
    }

    /**
     * Decrements the call's counter first, so the limit of 5 checked in promoteAndExecute already
     * sees the slot as free.
     */
    fun finished(call: yf.b0_2) {
        call.k.decrementAndGet()
        finished(third as ArrayDeque<Any?>, call)
    }

    /**
     * Creates instances lazily, one per type. Two threads can both run the factory for the same
     * type; putIfAbsent keeps whichever was stored first and the other is dropped, so a factory
     * may run more than once. A missing factory, or one that returns null, throws
     * IllegalStateException.
     */
    fun <T : Any> get(type: KClass<T>): T {
        if ((first as WeakReference<*>).get() == null) {
            throw IllegalStateException("Context has been garbage collected. Cannot create instances.")
        }
        val instances = second as ConcurrentHashMap<KClass<*>, Any>
        var instance = instances[type]
        if (instance == null) {
            val factory = (fourth as Map<KClass<*>, Function0<Any?>>)[type]
            instance = factory?.invoke()
                ?: throw IllegalStateException("Factory for type $type is not registered")
            val existing = instances.putIfAbsent(type, instance)
            if (existing != null) {
                instance = existing
            }
        }
        return instance as T
    }

    /**
     * Finds the wrapper for this mode by identity, or creates and caches one; the list grows by
     * one for each distinct mode.
     */
    fun getActionModeWrapper(mode: w.a_2): w.e_2 {
        val wrappers = third as ArrayList<w.e_2?>
        for (i in 0 until wrappers.size) {
            val wrapper = wrappers[i]
            if (wrapper != null && wrapper.b === mode) {
                return wrapper
            }
        }
        val wrapper = w.e_2(second as Context, mode)
        wrappers.add(wrapper)
        return wrapper
    }

    /**
     * Writes each dimension's velocity at the given play time into a vector reused from the first
     * call.
     */
    override fun y(playTimeNanos: Long, initialValue: r_2, targetValue: r_2, initialVelocity: r_2): r_2 {
        if (third == null) {
            third = f0.f_2.e(initialVelocity)
        }
        val velocityVector = third as r_2
        for (i in 0 until velocityVector.b()) {
            velocityVector.e((first as s_2).get(i).b(playTimeNanos, initialValue.a(i), targetValue.a(i),
                initialVelocity.a(i)), i)
        }
        return velocityVector
    }

    /**
     * Caches the last key (compared by identity) and its state, so repeated lookups skip the map.
     * A key with no state yet gets a new one with a and b copied from the defaults in first, and
     * that state is stored.
     */
    fun stateFor(key: Any?): q0.c {
        val cached = fourth as q0.c?
        if (third === key && cached != null) {
            return cached
        }
        val states = second as c0.o0_2<Any?, Any?>
        var state = states.d(key)
        if (state == null) {
            val defaults = first as q0.c
            val created = q0.c()
            created.a = defaults.a
            created.b = defaults.b
            states.l(key, created)
            state = created
        }
        val result = state as q0.c
        third = key
        fourth = result
        return result
    }

    companion object {

        @JvmStatic
        fun deleteZipFile(zipfile : String) {
            val file = File(zipfile)
            if (file.exists()) {
                if (file.delete()) {
                    c.K("Removed zipFile : $zipfile")
                } else {
                    c.K("Couldn't removed zipFile : $zipfile")
                }
            }
        }

        @JvmStatic
        fun attachZipDescriptor(path: String, eventObject: Bundle) {
            var pfd: ParcelFileDescriptor?
            try {
                pfd = ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
                c.K("Zipping logs is completed")
                c.K("Zipped file size : " + pfd.statSize)
            } catch (e: Exception) {
                c.L(e.message)
                pfd = null
            }
            eventObject.putParcelable("fileDescriptor", pfd)
        }

        @JvmStatic
        @Throws(Exception::class)
        fun zipLogs(mContext: Context, logPath: String?): String {
            if (TextUtils.isEmpty(logPath)) {
                c.B0("No Log Path, You have to set LogPath to report logs")
                throw IOException("Not found")
            } else {
                try {
                    val zipPath = mContext.filesDir.absolutePath + "/zip"
                    File(zipPath).mkdir()
                    val zipFile = System.currentTimeMillis().toString() + ".zip"
                    val outputPath = "$zipPath/$zipFile"
                    ZipUtil.zip(logPath, outputPath)
                    return outputPath
                } catch (e: Exception) {
                    c.B0("Zipping failure")
                    c.B0("Exception : " + e.message)
                    throw e
                }
            }
        }
    }
}
