/*
 * Bundles several unrelated helpers in one class whose two untyped slots, owner and delegate, hold
 * different objects depending on which constructor ran and which kind value it set. Kind 10 keeps
 * a platform multi-window manager class and an instance of it, and the window methods look up a
 * method by name on that class and invoke it reflectively, logging failures instead of throwing.
 * The default numeric kind turns the two slots into the tail and head of a linked queue used by
 * offer, poll, isEmpty and clear. Other constructors fit the slots to emoji editing support for an
 * EditText, view range checks, serializer caching or a Context for secure settings. Each method
 * casts the slots to what its matching constructor stored, so calling it on an instance built for
 * another role fails with ClassCastException or reaches its catch block.
 */
package app.common.history

import android.app.ActivityManager
import android.content.Context
import android.content.res.XmlResourceParser
import android.graphics.Bitmap
import android.os.Debug
import android.os.Environment
import android.os.IBinder
import android.os.StatFs
import android.provider.Settings
import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.util.Xml
import android.view.View
import android.view.WindowInsets
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import android.window.WindowContainerToken
import app.callback.ResultListener
import app.config.LoaderConfig
import app.constraint.ConstraintDelta
import app.constraint.ConstraintEntry
import app.constraint.ConstraintGroup
import app.decode.BufferedStream
import app.decode.DecodeCallbacks
import app.dispatch.MultiRoleHolder
import app.emoji.CallbackState
import app.emoji.InputConnectionWrapper
import app.emoji.KeyListenerWrapper
import app.emojisupport.EmojiProvider
import app.helper.SharedObjectHolder
import app.state2.Renderable
import app.layout.ViewWrapper
import app.loader.ResultEvent
import app.loader.ResultLoader
import app.pool.BitmapPool
import app.queue.SimpleQueue
import app.res.Styleables
import app.source.SourceData
import app.state.registry.CacheSlot
import app.state.registry.GalleryContext
import app.state.registry.KTypeWrapper
import app.state.registry.ProviderEntry
import app.state.registry.SerializerRegistry
import app.stream.ExceptionCatchingStream
import app.support.SupportUtils
import app.util.ExceptionLogger
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Shared holder for several unrelated helpers; [kind] selects the role an instance plays.
 */
class MultiWindowBridge : SimpleQueue, ResultListener, DecodeCallbacks {

    /**
     * Fixed at construction; besides choosing the slot layout in the constructors, only
     * getOrCreateSerializer reads it, treating 2 as registry-backed and every other value as the
     * plain map.
     */
    @JvmField
    val kind: Int

    /**
     * Primary slot: a Context, EditText, Renderable, reflected Class, serializer factory or the
     * queue's tail reference, depending on the constructor; notifyResult and resetCursor cast it
     * to LoaderConfig or BufferedStream, which only the three-argument constructor can supply.
     */
    @JvmField
    var owner: Any? = null

    /**
     * Secondary slot paired with owner: the manager instance, queue head, MultiRoleHolder,
     * ViewWrapper, cache map or registry, or whatever the three-argument constructor is given.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Stores both slots as given, so the caller decides which methods apply; notifyResult,
     * onBitmapReady, resetCursor and parseConstraintSet need slot types that no other constructor
     * stores.
     */
    constructor(kind: Int, owner: Any?, delegate: Any?) {
        this.kind = kind
        this.owner = owner
        this.delegate = delegate
    }

    /**
     * Kind 11 holds a Context for the secure-settings readers, which use only owner; delegate gets
     * an empty list.
     */
    constructor(context: Context) {
        kind = 11
        owner = context
        delegate = emptyList<Any>()
    }

    /**
     * Kind 5 stores empty strings, 6 leaves both slots null, 10 loads the manager class
     * reflectively, and any other value builds an empty queue.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            5 -> {
                owner = ""
                delegate = ""
            }

            6 -> {
            }

            10 -> {
                // On any of the three caught failures the exception is only logged and both slots
                // stay null.
                try {
                    val managerClass = Class.forName("com.samsung.android.multiwindow.MultiWindowManager")
                    owner = managerClass
                    // newInstance runs the class's public no-argument constructor; the class goes
                    // in owner for method lookups and the instance in delegate as the invocation
                    // target.
                    delegate = managerClass.newInstance()
                } catch (cnfe: ClassNotFoundException) {
                    Log.d("AlmeNexApp-RefMWM", "ClassNotFound : com.samsung.android.multiwindow.MultiWindowManager")
                } catch (ie: IllegalAccessException) {
                    Log.e("AlmeNexApp-RefMWM", "Exception : $ie")
                } catch (ie: InstantiationException) {
                    Log.e("AlmeNexApp-RefMWM", "Exception : $ie")
                }
            }

            else -> {
                // Empty linked queue: producer and consumer both start at the same stub node
                val producer = AtomicReference<QueueNode>()
                // owner is the tail, where offer appends; delegate is the head, from which poll
                // reads.
                owner = producer
                val consumer = AtomicReference<QueueNode>()
                delegate = consumer
                val stub = QueueNode()
                // Both ends point at one stub node, the state isEmpty reports as empty; poll only
                // ever returns the value of the node after the head, so the stub's own value is
                // never returned.
                consumer.lazySet(stub)
                producer.getAndSet(stub)
            }
        }
    }

    /**
     * Kind 7 pairs the EditText with a MultiRoleHolder built from it; setInitCallbackEnabled,
     * wrapKeyListener and wrapInputConnection reach the callback state and the EditText through
     * that holder's target.
     */
    constructor(editText: EditText) {
        kind = 7
        owner = editText
        delegate = MultiRoleHolder(editText)
    }

    /**
     * Kind 3 caches serializers in a ConcurrentHashMap keyed by Java class and any other kind in a
     * SerializerRegistry; in both cases compute is the factory run on a cache miss.
     */
    constructor(kind: Int, compute: Function2<KClass<Any>, List<KType>, KSerializer<Any?>?>) {
        this.kind = kind
        when (kind) {
            3 -> {
                owner = compute
                delegate = ConcurrentHashMap<Class<*>, GalleryContext>()
            }

            else -> {
                owner = compute
                delegate = SerializerRegistry()
            }
        }
    }

    /**
     * Kind 9 keeps the Renderable that reports parent and child edges and one ViewWrapper used as
     * scratch by isViewFocusable and findViewInDirection, so those two calls overwrite each
     * other's fields and must not run at the same time on one instance.
     */
    constructor(callback: Renderable) {
        kind = 9
        owner = callback
        val boundFlags = ViewWrapper()
        boundFlags.flags = 0
        delegate = boundFlags
    }

    /**
     * Does nothing when the flag already has the requested value. Otherwise a registered init
     * callback is removed from the provider's callback list under the write lock, whether enabling
     * or disabling, and only then is the flag changed; when enabling, the provider's current load
     * state is applied to the state's target at once.
     */
    fun setInitCallbackEnabled(enabled: Boolean) {
        val state = ((delegate as MultiRoleHolder).target as SharedObjectHolder).second as CallbackState
        if (state.enabled != enabled) {
            if (state.initCallback != null) {
                val provider = EmojiProvider.getInstance()
                val callback = state.initCallback
                SupportUtils.checkNotNull(callback, "initCallback cannot be null")
                val lock = provider.lock
                lock.writeLock().lock()
                try {
                    provider.callbacks.remove(callback)
                } finally {
                    lock.writeLock().unlock()
                }
            }
            state.enabled = enabled
            if (enabled) {
                CallbackState.applyLoadState(state.target, EmojiProvider.getInstance().loadState())
            }
        }
    }

    /**
     * Looks the setter up by name on every call and invokes it on the manager instance; a missing
     * method, a null slot or an exception thrown by the target is logged and otherwise ignored.
     */
    fun setEnsureLaunchSplit(enable: Boolean) {
        try {
            val m =
                (owner as Class<*>).getMethod("setEnsureLaunchSplitEnabled", Boolean::class.javaPrimitiveType)
            m.invoke(delegate, enable)
        } catch (e: Exception) {
            ExceptionLogger.log(
                e,
                StringBuilder("setEnsureLaunchSplitEnabled : "),
                "AlmeNexApp-RefMWM"
            )
        }
    }

    /**
     * Same reflective pattern as setEnsureLaunchSplit, for the stay-focus flag; failures are only
     * logged.
     */
    fun setStayFocusActivity(enable: Boolean) {
        try {
            val m =
                (owner as Class<*>).getMethod("setStayFocusActivityEnabled", Boolean::class.javaPrimitiveType)
            m.invoke(delegate, enable)
        } catch (e: Exception) {
            ExceptionLogger.log(
                e,
                StringBuilder("setStayFocusActivityEnabled : "),
                "AlmeNexApp-RefMWM"
            )
        }
    }

    /**
     * Passes the status-bar type as the mask so only that bit is touched: hiding sends 0 for it,
     * showing sends the bit itself, e.g. mask statusBars() with value statusBars() means shown.
     */
    fun setStatusBarHidden(hide: Boolean) {
        updateSystemBarVisibility(
            if (hide) 0 else WindowInsets.Type.statusBars(),
            WindowInsets.Type.statusBars()
        )
    }

    /**
     * Same reflective pattern, for the external-desktop high-resolution switch;
     * isHighResolutionSupported probes for this exact method.
     */
    fun setHighResolutionEnabled(enable: Boolean) {
        try {
            val m =
                (owner as Class<*>).getMethod("enableHighResolutionsForExternalDesktop", Boolean::class.javaPrimitiveType)
            m.invoke(delegate, enable)
        } catch (e: Exception) {
            ExceptionLogger.log(
                e,
                StringBuilder("enableHighResolutionsForExternalDesktop : "),
                "AlmeNexApp-RefMWM"
            )
        }
    }

    /**
     * Reads the public token field of the task info, turns the WindowContainerToken into its
     * binder and asks the manager to exit multi-window for it with true as the second argument; a
     * missing field or method, a failed cast or an exception from the target logs and returns
     * false.
     */
    fun exitMultiWindowMode(info: ActivityManager.RunningTaskInfo): Boolean {
        return try {
            val field: Field = ActivityManager.RunningTaskInfo::class.java.getField("token")
            field.isAccessible = true
            val obj = field.get(info) as WindowContainerToken
            val m = (owner as Class<*>).getMethod("exitMultiWindow", IBinder::class.java, Boolean::class.javaPrimitiveType)
            m.invoke(delegate, obj.asBinder(), true) as Boolean
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("exitMultiWindow : "), "AlmeNexApp-RefMWM")
            false
        }
    }

    /**
     * Each pass removes one element; the loop ends as soon as poll finds nothing or the removal
     * leaves the queue empty.
     */
    override fun clear() {
        while (poll() != null && !isEmpty()) {
        }
    }

    /**
     * visibility carries the wanted bit values and mask selects which bits the manager may change;
     * both are passed on unchanged.
     */
    fun updateSystemBarVisibility(visibility: Int, mask: Int) {
        try {
            val m =
                (owner as Class<*>).getMethod("updateSystemBarVis", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            m.invoke(delegate, visibility, mask)
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("updateSystemBarVis : "), "AlmeNexApp-RefMWM")
        }
    }

    /**
     * getMethod throws rather than returning null, so a missing method reaches the catch and
     * yields false; otherwise the manager's own answer is returned.
     */
    fun canEnterDesktopMode(): Boolean {
        return try {
            val m = (owner as Class<*>).getMethod("canDefaultDisplayEnterDesktopMode")
            m != null && m.invoke(delegate) as Boolean
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("canDefaultDisplayEnterDesktopMode : "), "AlmeNexApp-RefMWM")
            false
        }
    }

    /**
     * Only probes for the setter: true means the method exists, not that blocking is active; a
     * missing method is logged and reported as false.
     */
    fun isBlockedMinimizeFreeformSupported() : Boolean =
        try {
            val m =
                (owner as Class<*>).getMethod("setBlockedMinimizeFreeformEnable", Boolean::class.javaPrimitiveType)
            m != null
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("setBlockedMinimizeFreeformEnable : "), "AlmeNexApp-RefMWM")
            false
        }

    /**
     * Invokes the setter that isBlockedMinimizeFreeformSupported probes for; failures are logged
     * only.
     */
    fun setBlockedMinimizeFreeform(enable: Boolean) {
        try {
            val m =
                (owner as Class<*>).getMethod("setBlockedMinimizeFreeformEnable", Boolean::class.javaPrimitiveType)
            m.invoke(delegate, enable)
        } catch (e: Exception) {
            ExceptionLogger.log(
                e,
                StringBuilder("setBlockedMinimizeFreeformEnable : "),
                "AlmeNexApp-RefMWM"
            )
        }
    }

    /**
     * The argument is passed on as the int parameter; with the two-argument overload the boolean
     * is always false.
     */
    fun setCustomDensityEnabled(density: Int) {
        val target = delegate
        val managerClass = owner as Class<*>
        try {
            // Prefer the (int, boolean) overload and fall back to the single-argument one
            var method: Method? = null
            try {
                method = managerClass.getMethod(
                    "setCustomDensityEnabled",
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType
                )
            } catch (e: Exception) {
                Log.d("AlmeNexApp-RefMWM", "setCustomDensityEnabled : $e")
            }
            // The method is looked up again and invoked, so an exception from the target call
            // reaches the outer catch and is logged.
            if (method != null) {
                managerClass.getMethod(
                    "setCustomDensityEnabled",
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType
                ).invoke(target, density, false)
            } else {
                // Reached only when the two-argument lookup threw; if this lookup fails as well,
                // the outer catch logs it.
                managerClass.getMethod("setCustomDensityEnabled", Int::class.javaPrimitiveType)
                    .invoke(target, density)
            }
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("setCustomDensityEnabled : "), "AlmeNexApp-RefMWM")
        }
    }

    /**
     * Probes for the method setHighResolutionEnabled invokes, so true means that setter exists.
     */
    fun isHighResolutionSupported() : Boolean =
        try {
            val m =
                (owner as Class<*>).getMethod("enableHighResolutionsForExternalDesktop", Boolean::class.javaPrimitiveType)
            m != null
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("isSupportHighResolutionsForExternalDesktop : "), "AlmeNexApp-RefMWM")
            false
        }

    /**
     * True only when the manager declares a public no-argument toggle method; this class never
     * invokes it.
     */
    fun isFreeformToggleSupported() : Boolean =
        try {
            val m =
                (owner as Class<*>).getMethod("toggleFreeformWindowingMode")
            m != null
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("isSupportLongPress : "), "AlmeNexApp-RefMWM")
            false
        }

    /**
     * The new node is swapped in as tail first and linked from the old tail second, so between
     * those steps a consumer can see a moved tail with a still-null link, the case poll spins on.
     * Nulls are refused because poll uses null to mean empty.
     */
    override fun offer(arg: Any?): Boolean {
        if (arg == null) throw NullPointerException("Null is not a valid element")
        val node = QueueNode()
        node.value = arg
        val pred = (owner as AtomicReference<QueueNode>).getAndSet(node)
        pred.lazySet(node)
        return true
    }

    /**
     * Takes the value of the node after the head, clears it so the node keeps no reference, and
     * makes that node the new head stub; e.g. head S with S→A(x) returns x and leaves A as a head
     * with a null value. The head is advanced with lazySet and no compare, so only one thread at a
     * time may poll.
     */
    override fun poll(): Any? {
        val consumer = delegate as AtomicReference<QueueNode>
        val current = consumer.get()
        val next = current.get()
        if (next != null) {
            val h = next.value
            next.value = null
            consumer.lazySet(next)
            return h
        } else if (current !== (owner as AtomicReference<*>).get()) {
            // A producer has swapped the tail but not linked it yet; spin until it does
            while (true) {
                val nextNode = current.get() ?: continue
                val h: Any? = nextNode.value
                nextNode.value = null
                consumer.lazySet(nextNode)
                return h
            }
        }
        return null
    }

    /**
     * Compares head and tail by identity; during an offer that has swapped the tail but not yet
     * linked it, this already reports non-empty.
     */
    override fun isEmpty(): Boolean =
        (delegate as AtomicReference<*>).get() === (owner as AtomicReference<*>).get()

    /**
     * A null result is still posted, as a ResultEvent holding null; otherwise it is converted with
     * the config's options and the loader's params first.
     */
    override fun notifyResult(result: SourceData?) {
        val loader = delegate as ResultLoader
        val converted = if (result != null) {
            SupportUtils.convert(result, (owner as LoaderConfig).options, loader.params)
        } else null
        ResultLoader.post(loader, ResultEvent(converted))
    }

    /**
     * Returns the raw setting string, or "0" when the setting is missing or empty.
     */
    fun getCoverWidgetBackupList(): String {
        val list =
            Settings.Secure.getString((owner as Context).contentResolver, "almenex_cover_widget_backup_list")
        return if (list == null || list.isEmpty()) {
            "0"
        } else {
            list
        }
    }

    /**
     * getFloat with a default returns 0.0 when the setting is absent or not a number, instead of
     * throwing.
     */
    fun getLauncherAppsCallbackVersion() : Float =
        Settings.Secure.getFloat((owner as Context).contentResolver, "launcher_apps_callback_version", 0.0f)

    /**
     * Reads attribute index 14 of the text-view styleable set, defaulting to true when unset,
     * recycles the typed array even if reading throws, and applies the value through
     * setInitCallbackEnabled.
     */
    fun readEditorAttributes(attrs: AttributeSet?, def: Int) {
        val attributes = (owner as EditText).context.obtainStyledAttributes(attrs, Styleables.textViewAttributes, def, 0)
        val enabled = try {
            if (attributes.hasValue(14)) attributes.getBoolean(
                14,
                true
            ) else true
        } finally {
            attributes.recycle()
        }
        setInitCallbackEnabled(enabled)
    }

    /**
     * When the wrapped stream recorded an exception during decoding, any decoded bitmap is
     * returned to the pool before the exception is rethrown, so the failed decode does not hold on
     * to it; with no recorded exception nothing happens.
     */
    override fun onBitmapReady(bmp: Bitmap?, cacheManager: BitmapPool) {
        val streamException = (delegate as ExceptionCatchingStream).exception
        if (streamException != null) {
            if (bmp != null) {
                cacheManager.put(bmp)
            }
            throw streamException
        }
    }

    /**
     * Fills the shared ViewWrapper with the parent's range and the view's edges, then tests them
     * against one fixed flag value; the answer depends on that value and on how matches compares
     * the four fields.
     */
    fun isViewFocusable(view: View): Boolean {
        val boundFlags = delegate as ViewWrapper
        val callback = owner as Renderable
        val parentStart = callback.parentStart()
        val parentEnd = callback.parentEnd()
        val childStart = callback.childStart(view)
        val childEnd = callback.childEnd(view)
        boundFlags.rangeStart = parentStart
        boundFlags.rangeEnd = parentEnd
        boundFlags.childStart = childStart
        boundFlags.childEnd = childEnd
        boundFlags.flags = 24579
        return boundFlags.matches()
    }

    /**
     * Walks child indices from l toward r, excluding r, stepping by 1 or -1. A direction1 match
     * returns at once; direction2 matches are remembered, the last one winning, and returned only
     * if no direction1 match occurs. A zero flag skips that test. E.g. l=0, r=3 checks 0, 1, 2;
     * direction2 matches at 0 and 2 with no direction1 match give index 2's view. l equal to r
     * checks nothing and returns null.
     */
    fun findViewInDirection(l: Int, r: Int, direction1: Int, direction2: Int): View? {
        var result: View? = null
        val boundFlags = delegate as ViewWrapper
        val callback = owner as Renderable
        val parentStart = callback.parentStart()
        val parentEnd = callback.parentEnd()
        val step = if (r > l) 1 else -1
        var index = l
        while (index != r) {
            val candidate = callback.childAt(index)
            val childStart = callback.childStart(candidate)
            val childEnd = callback.childEnd(candidate)
            boundFlags.rangeStart = parentStart
            boundFlags.rangeEnd = parentEnd
            boundFlags.childStart = childStart
            boundFlags.childEnd = childEnd
            if (direction1 != 0) {
                boundFlags.flags = direction1
                if (boundFlags.matches()) {
                    return candidate
                }
            }
            if (direction2 != 0) {
                boundFlags.flags = direction2
                if (boundFlags.matches()) {
                    result = candidate
                }
            }
            index += step
        }
        return result
    }

    /**
     * Returns the listener unchanged when it is a NumberKeyListener or already a
     * KeyListenerWrapper, null for null, and otherwise wraps it. The cast of the holder's target
     * throws ClassCastException when the target is not a SharedObjectHolder, even though its
     * result is unused.
     */
    fun wrapKeyListener(keyListener: KeyListener?): KeyListener? {
        if (keyListener !is NumberKeyListener) {
            (delegate as MultiRoleHolder).target as SharedObjectHolder
            if (keyListener is KeyListenerWrapper) {
                return keyListener
            }
            if (keyListener == null) {
                return null
            }
            if (keyListener is NumberKeyListener) {
                return keyListener
            }
            return KeyListenerWrapper(keyListener)
        }
        return keyListener
    }

    /**
     * Locks the stream object itself, so this update is serialized with any other code
     * synchronizing on the same stream.
     */
    override fun resetCursor() {
        val stream = owner as BufferedStream
        synchronized(stream) { stream.markLimit = stream.buffer.size }
    }

    companion object {
        /**
         * Shifting right by 20 turns bytes into whole mebibytes, truncating, e.g. 5,767,168 bytes
         * becomes 5. A JSONException from put is only logged, and the object is returned with
         * whatever keys were added before it.
         */
        @JvmStatic
        fun getNativeHeapStats(): JSONObject {
            val mNativeHeapFreeSize = Debug.getNativeHeapFreeSize() shr 20
            val mNativeHeapSize = Debug.getNativeHeapSize() shr 20
            val mNativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize() shr 20
            com.bumptech.glide.c.K("[NativeHeap] nativeHeapSize : $mNativeHeapSize nativeHeapFree : $mNativeHeapFreeSize nativeHeapAllocatedSize : $mNativeHeapAllocatedSize")
            val jSONObject = JSONObject()
            try {
                jSONObject.put("HEAP_SIZE", mNativeHeapSize)
                jSONObject.put("HEAP_FREE", mNativeHeapFreeSize)
                jSONObject.put("HEAD_ALLOC", mNativeHeapAllocatedSize)
                return jSONObject
            } catch (e: JSONException) {
                com.bumptech.glide.c.L(e.message)
                return jSONObject
            }
        }

        /**
         * Total is block size times block count and free is block size times blocks available to
         * applications, both for the data directory and in whole mebibytes. Only JSONException is
         * caught, so an IllegalArgumentException from StatFs propagates to the caller.
         */
        @JvmStatic
        fun getStorageStats(): JSONObject {
            val jSONObject = JSONObject()
            try {
                var statFs = StatFs(Environment.getDataDirectory().path)
                var j =
                    (statFs.blockSizeLong * statFs.blockCountLong) shr 20
                jSONObject.put("TOTAL", j)
                statFs = StatFs(Environment.getDataDirectory().path)
                j = (statFs.blockSizeLong * statFs.availableBlocksLong) shr 20
                jSONObject.put("FREE", j)
                return jSONObject
            } catch (e: JSONException) {
                com.bumptech.glide.c.L(e.message)
                return jSONObject
            }
        }

        /**
         * Reports this process's VM heap: total is the memory currently reserved, free is the
         * unused part of it, and max is the limit the heap may grow to; each is truncated to
         * mebibytes.
         */
        @JvmStatic
        fun getVmMemoryStats(): JSONObject {
            val runtime = Runtime.getRuntime()
            val totalMemory = runtime.totalMemory() shr 20
            val freeMemory = runtime.freeMemory() shr 20
            val maxMemory = runtime.maxMemory() shr 20
            com.bumptech.glide.c.K("[VM] TotalMemory : $totalMemory FreeMemory : $freeMemory maxMemory : $maxMemory")
            val jSONObject = JSONObject()
            try {
                jSONObject.put("TOTAL", totalMemory)
                jSONObject.put("FREE", freeMemory)
                jSONObject.put("MAX", maxMemory)
                return jSONObject
            } catch (e: JSONException) {
                com.bumptech.glide.c.L(e.message)
                return jSONObject
            }
        }
    }

    /**
     * Collects the constraints of one ConstraintSet element into a new ConstraintGroup stored in
     * the delegate SparseArray under the element's id. Only the first attribute named id starts
     * parsing and the method returns afterwards; without an id attribute nothing is parsed or
     * stored.
     */
    fun parseConstraintSet(context: Context, parser1: XmlResourceParser) {
        val cSet = ConstraintGroup()
        val numAttrs = parser1.attributeCount
        for (i in 0 until numAttrs) {
            val attrName = parser1.getAttributeName(i)
            val attrValue = parser1.getAttributeValue(i)
            if (attrName != null && attrValue != null && "id" == attrName) {
                val id: Int
                // A value containing a slash is resolved by the name after it in this package's id
                // resources, e.g. "@+id/main" looks up "main".
                id =
                    if (attrValue.contains("/")) context.resources.getIdentifier(
                        attrValue.substring(
                            attrValue.indexOf('/') + 1
                        ), "id", context.packageName
                    ) else -1
                var objectId = -1
                if (id != -1) {
                    objectId = id
                } else {
                    // Without a slash the value is read as a number after its first character,
                    // e.g. "#12" gives 12; a non-numeric remainder throws NumberFormatException,
                    // which is not caught here, and a one-character value keeps -1 and logs.
                    if (attrValue.length > 1) {
                        objectId = attrValue.substring(1).toInt()
                    } else {
                        Log.e("ConstraintLayoutStates", "error in parsing id")
                    }
                }
                try {
                    // Parsing starts from the current event, the start tag whose attributes were
                    // just read, and runs until the ConstraintSet end tag or the end of the
                    // document.
                    var token = parser1.eventType
                    // The entry being built; Transform, CustomAttribute, CustomMethod,
                    // PropertySet, Motion and Layout tags add to it and throw with the line number
                    // when no entry is open.
                    var constraint: ConstraintEntry? = null
                    loop@ while (token != XmlPullParser.END_DOCUMENT) {
                        when (token) {
                            XmlPullParser.START_DOCUMENT -> {
                                parser1.name
                            }

                            XmlPullParser.START_TAG -> {
                                val tagName = parser1.name
                                when (tagName) {
                                    "Guideline" -> {
                                        // Guideline, Constraint, Barrier and ConstraintOverride
                                        // each start a new entry, replacing any unfinished one;
                                        // only ConstraintOverride passes true to readConstraint,
                                        // and Guideline and Barrier also mark the layout.
                                        constraint =
                                            ConstraintGroup.readConstraint(context, Xml.asAttributeSet(parser1), false)
                                        constraint.layout.isGuideline = true
                                    }

                                    "Transform" -> {
                                        if (constraint == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + parser1.lineNumber)
                                        }
                                        constraint.transform.load(context, Xml.asAttributeSet(parser1))
                                    }

                                    "CustomAttribute", "CustomMethod" -> {
                                        if (constraint == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + parser1.lineNumber)
                                        }
                                        ConstraintDelta.parse(context, parser1, constraint.customAttributes)
                                    }

                                    "PropertySet" -> {
                                        if (constraint == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + parser1.lineNumber)
                                        }
                                        constraint.propertySet.load(context, Xml.asAttributeSet(parser1))
                                    }

                                    "Motion" -> {
                                        if (constraint == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + parser1.lineNumber)
                                        }
                                        constraint.motion.load(context, Xml.asAttributeSet(parser1))
                                    }

                                    "Constraint" -> {
                                        constraint =
                                            ConstraintGroup.readConstraint(context, Xml.asAttributeSet(parser1), false)
                                    }

                                    "Barrier" -> {
                                        constraint =
                                            ConstraintGroup.readConstraint(context, Xml.asAttributeSet(parser1), false)
                                        constraint.layout.helperType = 1
                                    }

                                    "Layout" -> {
                                        if (constraint == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + parser1.lineNumber)
                                        }
                                        constraint.layout.load(context, Xml.asAttributeSet(parser1))
                                    }

                                    "ConstraintOverride" -> {
                                        constraint =
                                            ConstraintGroup.readConstraint(context, Xml.asAttributeSet(parser1), true)
                                    }
                                }
                            }

                            XmlPullParser.END_TAG -> {
                                // End tags are matched case-insensitively; closing a Constraint,
                                // ConstraintOverride or Guideline stores the entry under its view
                                // id and clears it, while a closing Barrier stores nothing and
                                // leaves the entry open until the next start tag replaces it.
                                val label = parser1.name.lowercase(Locale.ROOT)
                                when (label) {
                                    "constraintset" -> break@loop

                                    "constraint", "constraintoverride", "guideline" -> {
                                        cSet.constraints.put(constraint!!.viewId, constraint)
                                        constraint = null
                                    }
                                }
                            }
                        }
                        token = parser1.next()
                    }
                } catch (e: XmlPullParserException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                (delegate as SparseArray<ConstraintGroup>).put(objectId, cSet)
                return
            }
        }
    }

    /**
     * Caches one Result per class and argument-type list, so a failed factory call is cached as
     * well and later calls with the same key return that failure without running the factory
     * again. Kind 2 finds the per-class cache through the SerializerRegistry slot, creating it
     * with a new ProviderEntry when the slot's reference holds nothing; every other kind uses the
     * ConcurrentHashMap.
     */
    fun getOrCreateSerializer(kClass: KClass<Any>, types: ArrayList<KType>): Result<KSerializer<Any?>?> { return when (kind) {
        2 -> {
            val slot = (delegate as SerializerRegistry).get(kClass.java) as CacheSlot
            val cacheRegistry =
                (slot.reference.get() ?: slot.getOrCreate(
                    ProviderEntry()
                )) as GalleryContext
            // The types are wrapped before becoming the key, so key equality is that of the
            // KTypeWrapper list rather than of the raw KType list.
            val typeList = types.map { KTypeWrapper(it) }
            val cacheMap = cacheRegistry.cache
            cacheMap.getOrPut(typeList) {
                // runCatching turns an exception from the factory into a failed Result instead of
                // letting it escape.
                kotlin.runCatching { (owner as (KClass<Any>, List<KType>) -> KSerializer<Any?>?)(kClass, types) }
            }
        }

        else -> {
            val registry = delegate as ConcurrentHashMap<Class<*>, GalleryContext>
            val cacheRegistry =
                registry.getOrPut(kClass.java) { GalleryContext() }
            // Same keying as the registry branch, but the per-class cache comes from the
            // ConcurrentHashMap and is created empty on first use.
            val typeList = types.map { KTypeWrapper(it) }
            val cacheMap = cacheRegistry.cache
            cacheMap.getOrPut(typeList) {
                kotlin.runCatching { (owner as (KClass<Any>, List<KType>) -> KSerializer<Any?>?)(kClass, types) }
            }
        }
    }
    }

    /**
     * Returns null for a null connection, passes through one that is already wrapped, and
     * otherwise wraps it with the EditText stored as the holder's first element; wrappers are not
     * cached, so each call builds a new one.
     */
    fun wrapInputConnection(
        connection: InputConnection?,
        editorInfo: EditorInfo
    ): InputConnectionWrapper? {
        val helper = delegate as MultiRoleHolder
        return if (connection == null) {
            null
        } else {
            val j = helper.target as SharedObjectHolder
            if (connection is InputConnectionWrapper) {
                connection
            } else {
                val wrapper = InputConnectionWrapper(j.first as EditText, connection, editorInfo)
                wrapper
            }
        }
    }
}
