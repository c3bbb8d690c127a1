/*
 * Packs many unrelated small helpers into one class. Each constructor records a kind code and
 * fills the two untyped slots, primary and secondary. Most methods cast those slots back to the
 * types one particular kind stored, so calling them on an instance of another kind fails at the
 * cast. Kind 23 keeps a sentinel-headed ring of buckets that putIntoBucket, pollFromBucket,
 * evictOldest and toString share; kind 9 wraps a sized cache that sends oversized entries to a
 * second cache; kind 11 relays fragment lifecycle events to a parent fragment's manager; kind 13
 * pools touch-feedback animators. Other methods cache package managers per user, cache hex digest
 * keys, merge ViewPager window insets, read and write a secure setting, forward stream callbacks,
 * and filter and send a log map.
 */
package app.jalronex.repository

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import app.animation2.MultiAnimatorListener
import jalronex.JalroNexSystemDataSource
import app.callback.ActivityCallback
import app.logging.LogCallback
import app.monitor.GameWidgetLoader
import app.tray.JalroNexWrapper
import app.viewmodel.PackageManagerViewModel
import c0.j0
import c0.o0_2
import c0.v0_2
import c0.x_2
import app.multiwindow.a0_2
import app.multiwindow.y_2
import app.multiwindow.z_2
import com.samsung.android.almenex.R
import e1.c1_2
import e1.e1_2
import e1.f1_2
import e1.o1_2
import ui.task.c0_2
import ui.task.i0_2
import ie.u_2
import ie.w_2
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import m2.u0_2
import o2.g0_2
import o2.l0_2
import o2.s_2
import o8.e0_2
import p4.l1_2
import p4.n0_2
import p4.w0_2
import p4.z0

// Behaviour and the meaning of [primary] and [secondary] depend on [kind].
class MultiRoleHandler : c5.q_2,
    e8.g_2,
    LogCallback,
    ActivityCallback,
    le.b_2,
    com.bumptech.glide.load.data.d_2,
    p4.m,
    le.n_2,
    w_2 {
    /**
     * Records which constructor layout was used, and so which methods fit this instance; apply and
     * toString also branch on it directly. The Context constructor rewrites it to 1 for any value
     * other than 13 or 14.
     */
    var kind = 0

    /**
     * First untyped slot, whose type is fixed by kind: for example a sentinel p8.c for kind 23, an
     * i0_2 for kind 11, or a Rect for kind 24. It may stay null, as with kind 28, and e() fills it
     * on demand when it is null.
     */
    var primary: Any? = null

    /**
     * Second untyped slot, usually the container or collaborator paired with primary, such as the
     * bucket map for kind 23 or the sized cache for kind 9.
     */
    var secondary: Any? = null

    /**
     * Stores both slots exactly as given, with no check that their types fit kind.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    // The flag only selects this overload; the arguments are stored in reverse order.
    constructor(kind: Int, secondary: Any?, primary: Any?, reversed: Boolean) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Kind 1 with an explicit data source and loader. getJalroNexList and setJalroNexList read the
     * loader from secondary to reach a content resolver.
     */
    constructor(system: JalroNexSystemDataSource, settingDb: GameWidgetLoader) {
        kind = 1
        primary = system
        secondary = settingDb
    }

    /**
     * Builds one of three layouts from a context. Any kind other than 13 or 14 falls through to a
     * kind 1 instance that creates its own data source and loader.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        // Kind 13: an empty holder list that animateTouchFeedback grows on demand, plus the
        // context it uses to create new holders.
        if (kind == 13) {
            primary = ArrayList<k.c>()
            secondary = context
        } else if (kind == 14) {
            // Kind 14: the context plus an empty map that getPackageManagerForUser fills, keyed by
            // user id.
            primary = context
            secondary = HashMap<Any?, Any?>()
        } else {
            // Passing, say, 5 here still yields kind 1, so callers cannot rely on keeping the kind
            // they passed.
            this.kind = 1
            primary = JalroNexSystemDataSource(
                context,
                JalroNexWrapper(5)
            )
            secondary = GameWidgetLoader(context, 8)
        }
    }

    /**
     * Kind 11: the fragment manager whose parent link the dispatch methods follow, plus a callback
     * list that starts empty.
     */
    constructor(fragmentManager: i0_2) {
        kind = 11
        primary = fragmentManager
        secondary = CopyOnWriteArrayList<Any?>()
    }

    /**
     * Kind 15 swaps the slots relative to most constructors: the view model goes in secondary and
     * a fresh map in primary.
     */
    constructor(viewModel: PackageManagerViewModel) {
        kind = 15
        secondary = viewModel
        primary = HashMap<Any?, Any?>()
    }

    /**
     * Kind 17: secondary holds the value that e1.b_2.i builds from the dispatcher;
     * getDefaultDispatcher reads it back.
     */
    constructor(node: l0_2, dispatcher: u0_2) {
        kind = 17
        primary = node
        secondary = e1.b_2.i(dispatcher)
    }

    /**
     * Kind 20 keeps the root view and prepares a fade-out and a fade-in that share one
     * interpolator.
     */
    constructor(rootView: FrameLayout) {
        kind = 20
        primary = rootView
        secondary = o9.j_2()
        val linearOutSlowIn = AnimationUtils.loadInterpolator(
            rootView.context,
            R.interpolator.sesl_interpolator_0_0_1_1
        )
        // The fade-in runs from 0 to 1 over 200 ms, delayed 100 ms so it begins as the 100 ms
        // fade-out below ends. Both animators are created with a null target.
        val show = ObjectAnimator.ofFloat(null as View?, View.ALPHA, 0f, 1f)
        show.interpolator = linearOutSlowIn
        show.duration = 200L
        show.startDelay = 100L
        show.addListener(ia.i_2(show, 4))

        val hide = ObjectAnimator.ofFloat(null as View?, View.ALPHA, 1f, 0f)
        hide.interpolator = linearOutSlowIn
        hide.duration = 100L
        hide.addListener(
            MultiAnimatorListener(1, hide, this)
        )

        AnimatorSet().playTogether(hide, show)
    }

    /**
     * Kind 28 sets only secondary. primary stays null until something else fills it, and toString
     * checks for that before reading it.
     */
    constructor(accessor: s3.d_2) {
        kind = 28
        secondary = accessor
    }

    /**
     * Kind 9: secondary is a sized cache built from maxSize and this instance. primary is the
     * fallback that f() hands an entry to when its size exceeds the cache's maximum.
     */
    constructor(maxSize: Long, weakCache: a9.a_2) {
        kind = 9
        primary = weakCache
        secondary = e8.e_2(maxSize, this)
    }

    /**
     * Kind 22 gets an empty LinkedList. Any other kind gets a lazy value in
     * LazyThreadSafetyMode.NONE, which is unsynchronized, so concurrent first reads through
     * getInputMethodManager can each run the initializer.
     */
    constructor(view: View, kind: Int) {
        this.kind = kind
        if (kind != 22) {
            primary = view
            secondary = lazy(
                LazyThreadSafetyMode.NONE,
                q3.r_2(this, 8)
            )
        } else {
            secondary = LinkedList<Any?>()
            primary = view
        }
    }

    /**
     * Kinds not listed below get a five-slot IntArray in primary and a five-slot FloatArray in
     * secondary.
     */
    constructor(kind: Int) {
        this.kind = kind

        if (kind == 4) {
            // Choreographer.getInstance throws unless the calling thread has a Looper, so kind 4
            // must be built on such a thread. That same thread's Looper is kept in secondary.
            primary = Choreographer.getInstance()
            secondary = Looper.myLooper()
        } else if (kind == 6) {
            primary = c0_2(4)
            secondary = x_2(16)
        } else if (kind == 7) {
            primary = AtomicReference<Any?>()
            secondary = c0.e_2(null as Any?)
        } else if (kind == 8) {
            primary = o0_2()
            secondary = o0_2()
        } else if (kind == 18) {
            // Kind 18 leaves secondary null and starts primary with 16 slots.
            primary = g1.e_2<l0_2>(arrayOfNulls<l0_2>(16))
        } else if (kind == 23) {
            // Kind 23: primary is the sentinel head of the bucket ring, and secondary maps each
            // key to its ring entry.
            primary = p8.c(null as p8.h_2?)
            secondary = HashMap<Any?, Any?>()
        } else if (kind == 25) {
            // Kind 25: primary is an i9.k_2 built with 1000L, the type that computeDigestKey looks
            // up and stores keys in.
            primary = i9.k_2(1000L)
            secondary = j9.c.a(10, o8.s_2(8))
        } else {
            primary = IntArray(5)
            secondary = FloatArray(5)
        }
    }

    /**
     * Kind 24: the pager whose insets b() merges, with one Rect reused as scratch space across
     * calls.
     */
    constructor(viewPager: ViewPager) {
        kind = 24
        secondary = viewPager
        primary = Rect()
    }

    /**
     * Forwards the event to the parent fragment's manager when this manager has a parent, always
     * passing true there regardless of create. Only after that is the callback list in secondary
     * visited.
     */
    fun dispatchAttachFragment(f: h5.s_2, create: Boolean) {
        val parentFragment = (primary as i0_2).z
        if (parentFragment != null) {
            val fm = parentFragment.n()
            fm.p.dispatchAttachFragment(f, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (create) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Removes and returns the most recently added item of h's bucket, or null when the bucket is
     * empty or new. In every case the entry is moved to the front of the ring, so evictOldest,
     * which starts from the back, reaches it last.
     */
    fun pollFromBucket(h: p8.h_2): Any? {
        val buckets = secondary as HashMap<Any?, Any?>
        // A missing key creates an entry that keeps h itself as its key. When the entry already
        // exists, it keeps its stored key and a() is called on h instead.
        var entry = buckets[h] as p8.c?
        if (entry == null) {
            entry = p8.c(h)
            buckets[h] = entry
        } else {
            h.a()
        }
        // Unlinks the entry from its current place. c is the forward link and d the backward link,
        // matching how toString and evictOldest walk the ring.
        val last = entry.d
        last.c = entry.c
        entry.c.d = last
        // Move the entry to the head of the list.
        entry.d = primary as p8.c
        entry.c = entry.d.c
        entry.c.d = entry
        entry.d.c = entry
        val list = entry.b
        // Takes items from the end of the list: after putting x and then y, the first poll returns
        // y and the second returns x.
        val n2 = if (list != null) list.size else 0
        return if (n2 > 0) entry.b.removeAt(n2 - 1) else null
    }

    /**
     * Reading value runs the lazy initializer from the view constructor on first use. The cast
     * assumes that initializer yields an InputMethodManager.
     */
    fun getInputMethodManager(): InputMethodManager {
        return (secondary as Lazy<*>).value as InputMethodManager
    }

    /**
     * Reads value from the holder set up by the kind 17 constructor.
     */
    fun getDefaultDispatcher(): u0_2 {
        return (secondary as o1_2<*>).value as u0_2
    }

    /**
     * Returns the package manager for userId, computing it once per user and serving it from the
     * map afterwards.
     */
    fun getPackageManagerForUser(userId: Int, applicationId: String): PackageManager {
        val context = primary as Context
        val packageManagerMap = secondary as HashMap<Int, Any?>
        var packageManager = packageManagerMap[userId]
        if (packageManager == null) {
            // Builds a context for applicationId under that user through the helper. If that
            // throws one of the caught errors or any RuntimeException, this app's own package
            // manager is used instead.
            packageManager = try {
                com.bumptech.glide.d_2.l(
                    context,
                    applicationId,
                    android.support.v4.media.session.a_2.o0(userId)
                ).packageManager
            } catch (e: NoSuchMethodError) {
                context.packageManager
            } catch (e: IllegalAccessError) {
                context.packageManager
            } catch (e: InstantiationError) {
                context.packageManager
            } catch (e: RuntimeException) {
                context.packageManager
            }
            // The fallback is cached too, so a failed attempt for a user is not retried on later
            // calls.
            packageManagerMap[userId] = packageManager!!
        }
        return packageManager as PackageManager
    }

    /**
     * Maps key to a hex string of its digest, memoised in the primary cache. The cache is locked
     * only around the lookup and the store, so two threads that miss together may both hash and
     * both store the same text.
     */
    fun computeDigestKey(key: m8.f_2): String {
        val cache = primary as i9.k_2
        var digestKey: String? = synchronized(cache) {
            cache.a(key) as String?
        }
        if (digestKey == null) {
            // Borrows a digest container from the pool in secondary. The finally block returns it
            // to the pool even when hashing throws.
            val container = (secondary as a9.c).m() as q8.f_2
            try {
                key.a(container.c)
                val bytes = container.c.digest()
                // The output buffer is shared, so it stays locked while it is filled and copied
                // into a new String.
                val buffer = i9.o_2.b
                digestKey = synchronized(buffer) {
                    for (i in bytes.indices) {
                        val b = bytes[i].toInt()
                        val index = i * 2
                        val hexChars = i9.o_2.a
                        // Each byte becomes two characters, high nibble first. Byte 0xAB arrives
                        // as -85: -85 and 0xFF is 171, and shifting right by 4 gives 10; -85 and
                        // 0xF gives 11. So table entries 10 and 11 are written at positions 2i and
                        // 2i+1.
                        buffer[index] = hexChars[(b and 0xFF) ushr 4]
                        buffer[index + 1] = hexChars[b and 0xF]
                    }
                    String(buffer)
                }
            } finally {
                (secondary as a9.c).a(container)
            }
        }
        // Stores the result even on a cache hit, writing back the same value.
        return synchronized(cache) {
            cache.d(key, digestKey)
            digestKey
        }
    }

    /**
     * Returns null when the secure setting has never been written.
     */
    fun getJalroNexList(): String? {
        val settingDb = secondary as GameWidgetLoader
        val contentResolver = settingDb.context.contentResolver
        return Settings.Secure.getString(contentResolver, "almenex_app_tray_list")
    }

    /**
     * Appends item to h's bucket, creating the bucket on first use.
     */
    fun putIntoBucket(h: p8.h_2, item: Any?) {
        val buckets = secondary as HashMap<Any?, Any?>
        var entry = buckets[h] as p8.c?
        if (entry == null) {
            entry = p8.c(h)
            // A new entry is spliced in just before the sentinel, at the back of the ring. A
            // bucket that has only been put into is therefore among the first that evictOldest
            // visits.
            entry.d = entry
            val head = primary as p8.c
            entry.d = head.d
            entry.c = head
            head.d = entry
            entry.d.c = entry
            buckets[h] = entry
        } else {
            h.a()
        }
        // The item list is created lazily, so an entry may hold a null list, which the poll and
        // evict paths count as size 0.
        if (entry.b == null) {
            entry.b = ArrayList<Any?>()
        }
        entry.b.add(item)
    }

    /**
     * Walks from the back of the ring toward the front and returns the last item of the first
     * non-empty bucket, or null when every bucket is empty. Each empty bucket passed on the way is
     * dropped: it is unlinked, removed from the map, and a() is called on its key.
     */
    fun evictOldest(): Any? {
        val head = primary as p8.c
        var last = head.d
        while (last != head) {
            val key = last.a
            val list = last.b
            val n2 = if (list != null) list.size else 0
            val any = if (n2 > 0) last.b.removeAt(n2 - 1) else null
            if (any != null) {
                return any
            }
            val prev = last.d
            prev.c = last.c
            last.c.d = prev
            (secondary as HashMap<Any?, Any?>).remove(key)
            (key as p8.h_2).a()
            // last.d is left intact by the unlinking, so the walk can still step to the previous
            // entry.
            last = last.d
        }
        return null
    }

    /**
     * Starts a short press animation for a clickable view, keeping one holder per view and reusing
     * idle holders. Non-clickable views are ignored.
     */
    fun animateTouchFeedback(view: View) {
        if (!view.isClickable) {
            return
        }
        val list = primary as ArrayList<k.c>
        var itemHolder: k.c? = null
        var holderFound = false
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            itemHolder = iterator.next()
            if (itemHolder.a === view) {
                holderFound = true
                break
            }
        }
        // When no holder has this view, the first holder that is not pressed (d false) and has an
        // idle animator is retargeted to the view. If there is none, a new holder is created and
        // added to the pool.
        if (!holderFound) {
            itemHolder = null
            val holderIterator = list.iterator()
            while (holderIterator.hasNext()) {
                val holder = holderIterator.next()
                if (!holder.d && !holder.c.isRunning) {
                    itemHolder = holder
                    break
                }
            }
            if (itemHolder == null) {
                itemHolder = k.c(view, secondary as Context)
                list.add(itemHolder)
            } else {
                itemHolder.a = view
            }
        }
        val holder2 = itemHolder
        // b records whether the target is a ViewGroup. It is refreshed on every press because a
        // reused holder may have served another view.
        holder2!!.b = holder2.a is ViewGroup
        val animator = holder2.c
        // A holder that is already pressed is left alone, so repeated calls for the same view
        // start the animator only once until something clears d.
        if (holder2.d) {
            return
        }
        holder2.d = true
        if (animator.isRunning) {
            animator.cancel()
        }
        // Continues from the current animated value so a cancelled animation does not jump. A
        // value of exactly 0 is treated as 1, so in that case the press animates from 1.0 to 0.99
        // over 100 ms.
        var animatedValue = animator.animatedValue as Float
        if (animatedValue == 0.0f) {
            animatedValue = 1.0f
        }
        animator.setFloatValues(animatedValue, 0.99f)
        animator.duration = 100L
        animator.interpolator = k.c.f
        animator.start()
    }

    /**
     * Applies the k.b_2(0) action to every pooled holder in list order.
     */
    fun notifyAllAnimators() {
        (primary as ArrayList<Any?>).forEach(k.b_2(0))
    }

    /**
     * Overwrites the secure setting that getJalroNexList reads. Writing to Settings.Secure
     * requires the platform's secure-settings write permission.
     */
    fun setJalroNexList(value: String) {
        val settingDb = secondary as GameWidgetLoader
        val contentResolver = settingDb.context.contentResolver
        Settings.Secure.putString(contentResolver, "almenex_app_tray_list", value)
    }

    /**
     * Removes key from the map in secondary; when no value was stored there, primary is not
     * touched.
     */
    fun removeEntry(key: c1_2) {
        val styleMap = primary as o0_2
        val value = (secondary as o0_2).d(key)
        if (value != null) {
            if (value !is j0) {
                throw ClassCastException()
            }
            val unpackedInstance = value as v0_2
            val instance = unpackedInstance.a
            val numEntries = unpackedInstance.b
            for (i in 0 until numEntries) {
                val entry = instance[i]
                if (entry != null) {
                    throw ClassCastException()
                }
                e1_2(1)
                val value2 = styleMap.d(null)
                if (value2 != null) {
                    if (value2 !is j0) {
                        value2 as f1_2
                        throw NullPointerException()
                    }
                    val unpackedInstance2: v0_2 = value2
                    val numEntries2 = unpackedInstance2.b
                    val instance2 = unpackedInstance2.a
                    val progression = 0 until numEntries2
                    val first = progression.first
                    if (first <= progression.last) {
                        instance2[first] = instance2[first]
                        instance2[first] as f1_2
                        throw NullPointerException()
                    }
                    kotlin.collections.ArraysKt.u(instance2, numEntries2, numEntries2)
                    unpackedInstance2.b = unpackedInstance2.b
                    if (unpackedInstance2.d()) {
                        styleMap.j(null)
                    }
                    if (unpackedInstance2.b == 0) {
                        styleMap.l(null, unpackedInstance2.a())
                    }
                }
            }
        }
    }

    /**
     * Maps t with the function in secondary and passes the result to the downstream in primary. If
     * the mapper throws, or the null-result check fails, the error goes through onError instead,
     * and the return keeps the downstream from also receiving a value.
     */
    override fun a(t: Any?) {
        var mapped: Any? = null
        try {
            mapped = (secondary as nb.i_2).apply(t)
            ne.g_2.b(mapped, "The mapper function returned a null value.")
        } catch (e: Throwable) {
            com.bumptech.glide.d_2.R(e)
            onError(e)
            return
        }
        (primary as w_2).a(mapped)
    }

    /**
     * Puts one pair into map k: the key comes from the secondary function and the value from the
     * primary function, both applied to the same v. An existing key is overwritten.
     */
    override fun accept(k: Any?, v: Any?) {
        (k as MutableMap<Any?, Any?>).put(
            (secondary as le.n_2).apply(v),
            (primary as le.n_2).apply(v)
        )
    }

    /**
     * Kind 26 applies the two-argument function in primary to secondary and t. Every other kind
     * treats t as a notification: the selector in primary picks the next source, which is checked
     * for null, wrapped, and observed on the u_2 held in secondary.
     */
    override fun apply(t: Any?): Any? {
        if (kind == 26) {
            return (primary as le.c).apply(secondary, t)
        }
        val notification = t as ie.j_2
        val next = (primary as le.n_2).apply(notification)
        ne.g_2.b(next, "The selector returned a null ObservableSource")
        return ie.j_2.wrap(next as ie.n_2).observeOn(secondary as u_2)
    }

    /**
     * Merges insets for a pager. The pager's own result is the baseline; each child is dispatched
     * with it, and for each side the smallest value reported by any child or by the baseline is
     * applied. If the baseline's a.o() check holds, the baseline is returned unchanged.
     */
    override fun b(v: View, insets: l1_2): l1_2 {
        val viewPager: ViewGroup = secondary as ViewPager
        val defaultInsets = n0_2.e(v, insets)
        if (defaultInsets.a.o()) {
            return defaultInsets
        }
        val unquoted = primary as Rect

        unquoted.left = defaultInsets.b()
        unquoted.top = defaultInsets.d()
        unquoted.right = defaultInsets.c()
        unquoted.bottom = defaultInsets.a()
        val childCount = viewPager.childCount
        // Each child receives the baseline, not the running minimum. For example, a baseline top
        // of 50 with children returning 50 and 0 leaves top at 0.
        for (i in 0 until childCount) {
            val result = n0_2.b(viewPager.getChildAt(i), defaultInsets)
            unquoted.left = Math.min(result.b(), unquoted.left)
            unquoted.top = Math.min(result.d(), unquoted.top)
            unquoted.right = Math.min(result.c(), unquoted.right)
            unquoted.bottom = Math.min(result.a(), unquoted.bottom)
        }
        val builder: w0_2 = z0(defaultInsets)
        builder.f(e4.b_2.a(unquoted.left, unquoted.top, unquoted.right, unquoted.bottom))
        return builder.b()
    }

    /**
     * Returns the sized cache's d(), the same figure that f() and v() read before adjusting j.
     */
    override fun c(): Long {
        return (secondary as e8.e_2).d()
    }

    /**
     * Calls the cache's h with -1, where f() and j() pass a size limit.
     */
    override fun clear() {
        (secondary as e8.e_2).h(-1L)
    }

    override fun d(): Int {
        return 0
    }

    /**
     * Adds a z_2 span for metadata over start to end, and returns true in every case. Metadata
     * whose c has the 4 bit set adds no span. Flags 33 are Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so
     * text inserted at either edge is not covered by the span.
     */
    override fun e(sequence: CharSequence, start: Int, end: Int, metadata: y_2): Boolean {
        if ((metadata.c and 4) > 0) {
            return true
        }
        // The wrapper is created once, from the first sequence seen. Later sequences are not
        // rewrapped, so spans from later calls land on that first wrapper.
        if ((primary as a0_2?) == null) {
            primary = a0_2(if (sequence is Spannable) sequence else SpannableString(sequence))
        }
        val span = z_2(metadata)
        (primary as a0_2).setSpan(span, start, end, 33)
        return true
    }

    /**
     * Stores an image in the sized cache when its size is within the cache's maximum. Otherwise it
     * removes any cached copy under key and hands the image to the fallback in primary. For
     * example, with a maximum of 100, a size of 100 is cached and a size of 120 goes to the
     * fallback.
     */
    override fun f(key: e8.a_2, image: t7.j_2, extras: Map<*, *>, size: Long) {
        val cache = secondary as e8.e_2
        val maxSize = cache.c
        val entries = cache.k as LinkedHashMap<Any?, Any?>
        if (size <= maxSize) {
            val finite = e8.d_2(image, extras, size)
            // put returns the entry it replaced, if any, so a key that is already present is
            // updated rather than duplicated.
            val previous = entries.put(key, finite)
            val currentSize = cache.d()
            // The running total j grows by what g reports for the new entry. When an entry was
            // replaced, what g reports for the old one is subtracted, and c is told of the swap.
            cache.j = cache.g(key, finite) + currentSize
            if (previous != null) {
                cache.j = cache.d() - cache.g(key, previous)
                cache.c(key, previous, finite)
            }
            // h is then called with the maximum c, as j() calls it with an explicit size.
            cache.h(cache.c)
            return
        }
        // Removing the key first means a later i(key) misses rather than returning an older copy.
        // The removed copy is reported to c with null as its replacement.
        val removed = entries.remove(key)
        if (removed != null) {
            cache.j = cache.d() - cache.g(key, removed)
            cache.c(key, removed, null)
        }
        (primary as a9.a_2).p(key, image, extras, size)
    }

    override fun g(e: Exception) {
        val loader = secondary as e0_2
        val queue = primary as s8.q_2
        val source = loader.n
        // Reports a load failure only while the loader's current source n is this same queue.
        // Callbacks for a source the loader has since replaced are dropped.
        if (source != null && source === queue) {
            val loader2 = secondary as e0_2
            val queue2 = primary as s8.q_2
            val callback = loader2.j
            val current = loader2.o
            val fetcher: com.bumptech.glide.load.data.e_2 = queue2.c
            callback.b(current, e, fetcher, fetcher.c())
        }
    }

    /**
     * Fixed tag string, the same for every kind.
     */
    override fun getLogTag(): String {
        return "PackageManagerHelperImpl"
    }

    /**
     * Returns the spannable built by e(), or null if e() has not created it yet.
     */
    override fun h(): Any? {
        return primary as a0_2?
    }

    /**
     * Returns a new e8.b_2 built from the stored entry's a and b, or null on a miss. The lookup
     * leaves the entry in the cache.
     */
    override fun i(key: e8.a_2): e8.b_2? {
        val unwrapped = ((secondary as e8.e_2).k as LinkedHashMap<Any?, Any?>)[key] as e8.d_2?
        return if (unwrapped != null) {
            e8.b_2(unwrapped.a, unwrapped.b)
        } else {
            null
        }
    }

    override fun j(size: Long) {
        (secondary as e8.e_2).h(size)
    }

    /**
     * Handles a loaded resource under the same current-source check as g. When the resource is
     * non-null and the loader's strategy accepts the fetcher's c() value, the resource is kept in
     * m and l(2) is called on the loader's j, with no direct report. Otherwise the resource goes
     * straight to the callback with the queue's key a.
     */
    override fun k(resource: Any?) {
        val loader = secondary as e0_2
        val queue = primary as s8.q_2
        val source = loader.n
        if (source != null && source === queue) {
            val loader2 = secondary as e0_2
            val queue2 = primary as s8.q_2
            val strategy = loader2.c.p
            if (resource != null && strategy.a(queue2.c.c())) {
                loader2.m = resource
                loader2.j.l(2)
                return
            }
            val callback = loader2.j
            val sourceKey = queue2.a
            val fetcher: com.bumptech.glide.load.data.e_2 = queue2.c
            callback.c(sourceKey, resource, fetcher, fetcher.c(), loader2.o)
        }
    }

    /**
     * Same forwarding order as dispatchAttachFragment, for the create event.
     */
    fun dispatchCreateFragment(f: h5.s_2, create: Boolean) {
        val parentFragment = (primary as i0_2).z
        if (parentFragment != null) {
            val fm = parentFragment.n()
            fm.p.dispatchCreateFragment(f, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (create) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same forwarding order as dispatchAttachFragment, for the activity-created event.
     */
    fun dispatchActivityCreated(f: h5.s_2, create: Boolean) {
        val x2 = primary as i0_2
        val h = x2.x.j
        val parentFragment = x2.z
        if (parentFragment != null) {
            val fm = parentFragment.n()
            fm.p.dispatchActivityCreated(f, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (create) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same forwarding order as dispatchAttachFragment, for the start event.
     */
    fun dispatchStartFragment(f: h5.s_2, create: Boolean) {
        val parentFragment = (primary as i0_2).z
        if (parentFragment != null) {
            val fm = parentFragment.n()
            fm.p.dispatchStartFragment(f, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (create) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Errors from upstream and from a() both end here and are passed to the downstream in primary.
     */
    override fun onError(e: Throwable) {
        (primary as w_2).onError(e)
    }

    /**
     * Forwards the subscription unchanged to the downstream in primary.
     */
    override fun onSubscribe(d: je.b_2) {
        (primary as w_2).onSubscribe(d)
    }

    /**
     * Same forwarding order as dispatchAttachFragment, for the resume event.
     */
    fun dispatchResumeFragment(f: h5.s_2, create: Boolean) {
        val parentFragment = (primary as i0_2).z
        if (parentFragment != null) {
            val fm = parentFragment.n()
            fm.p.dispatchResumeFragment(f, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (create) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same forwarding order as dispatchAttachFragment, for the pause event.
     */
    fun dispatchPauseFragment(f: h5.s_2, create: Boolean) {
        val parentFragment = (primary as i0_2).z
        if (parentFragment != null) {
            val fm = parentFragment.n()
            fm.p.dispatchPauseFragment(f, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (create) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same forwarding order as dispatchAttachFragment, for the stop event.
     */
    fun dispatchStopFragment(f: h5.s_2, create: Boolean) {
        val parentFragment = (primary as i0_2).z
        if (parentFragment != null) {
            val fm = parentFragment.n()
            fm.p.dispatchStopFragment(f, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (create) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Sends the log map held in primary through the task in secondary, after readiness, consent
     * and content checks. Every early exit is logged through a.a_2.f, except when the task is not
     * ready, which returns silently.
     */
    override fun run() {
        val map = primary as MutableMap<String?, String?>?
        val task = secondary as fd.b_2
        val isReady = fd.b_2.a(task)
        val dInfo = task.d as ed.b_2
        val ctx = task.e as Context
        if (!isReady) {
            return
        }
        // When the value a.a_2.v reports for the context is below 710000000, sending requires
        // agreement from dInfo.k's E(). With agreement, the pd and ps entries are dropped; on this
        // path the map must be non-null.
        if (710000000 > a.a_2.v(ctx)) {
            if (!(dInfo.k as a5.e_2).E()) {
                a.a_2.f("user do not agree")
                return
            }
            map!!.remove("pd")
            map.remove("ps")
        }
        // A null or empty map ends in the failure message at the bottom.
        if (map != null && !map.isEmpty()) {
            if (android.support.v4.media.session.a_2.c_2 < 2) {
                if (TextUtils.isEmpty(null)) {
                    a.a_2.f("did is empty")
                    return
                }
            }
            // Type pp is not sent. Its other entries are saved to shared preferences, where an
            // empty value deletes its key; then c.q0 runs and the method returns.
            if ("pp" == map["t"]) {
                map.remove("t")
                val sp = ctx.getSharedPreferences(
                    android.support.v4.media.session.a_2.b0("SAProperties"),
                    0
                )
                // Each entry gets its own edit and apply, so each write is queued separately.
                for (entry in map.entries) {
                    if (TextUtils.isEmpty(entry.value)) {
                        sp.edit().remove(entry.key).apply()
                        continue
                    }
                    sp.edit().putString(entry.key, entry.value).apply()
                }
                com.bumptech.glide.c.q0(ctx, dInfo)
                return
            }
            // For type ev with et equal to 10 or 11, the stored guid is merged into cd when a
            // non-empty guid exists; otherwise cd is left as it was.
            if ("ev" == map["t"]) {
                val et = map["et"]
                if (et != null && (et == 10.toString() || et == 11.toString())) {
                    val guid = ctx.getSharedPreferences(
                        android.support.v4.media.session.a_2.b0("SAProperties"),
                        0
                    ).getString("guid", "")
                    if (!TextUtils.isEmpty(guid)) {
                        val cd = map["cd"]
                        val json: MutableMap<String?, String?>
                        // For example, a cd holding a and 1, then b and 2, joined with the
                        // separators, parses to {a=1, b=2}. An item without the inner separator
                        // has one part and is skipped.
                        if (TextUtils.isEmpty(cd)) {
                            json = HashMap()
                        } else {
                            val parsed = HashMap<String?, String?>()
                            // Entries are separated by \u0004, key and value by \u0005.
                            val cdArr = cd!!.split(Regex("\u0004")).dropLastWhile { it.isEmpty() }
                            for (item in cdArr) {
                                val keyAndValue = item.split(Regex("\u0005")).dropLastWhile { it.isEmpty() }
                                if (keyAndValue.size > 1) {
                                    parsed[keyAndValue[0]] = keyAndValue[1]
                                }
                            }
                            json = parsed
                        }
                        // guid overwrites any guid key already parsed from cd. The map is then
                        // encoded back into cd through id.a_2.l and c.j0 with 2.
                        json["guid"] = guid
                        map["cd"] =
                            com.bumptech.glide.c.j0(
                                id.a_2.l(
                                    json
                                ), 2
                            )
                    }
                }
            }
            // Every type other than pp reaches this point and is sent with the map as modified
            // above.
            kd.b_2.q(task.c_2 as Application, android.support.v4.media.session.a_2.c_2, dInfo).c(map)
            return
        }
        a.a_2.f("Failure to send Logs : No data")
    }

    /**
     * Same forwarding order as dispatchAttachFragment, for the pre-attach event.
     */
    fun dispatchPreAttachFragment(f: h5.s_2, create: Boolean) {
        val x2 = primary as i0_2
        val h = x2.x.j
        val parentFragment = x2.z
        if (parentFragment != null) {
            val fm = parentFragment.n()
            fm.p.dispatchPreAttachFragment(f, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (create) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same forwarding order as dispatchAttachFragment, for the pre-create event.
     */
    fun dispatchPreCreateFragment(f: h5.s_2, create: Boolean) {
        val parentFragment = (primary as i0_2).z
        if (parentFragment != null) {
            val fm = parentFragment.n()
            fm.p.dispatchPreCreateFragment(f, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (create) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Kind 23 prints each bucket's key and item count in forward ring order. Kind 28 prints nine
     * entries of p followed by primary. Other kinds use the default Any.toString.
     */
    override fun toString(): String {
        when (kind) {
            23 -> {
                val builder = StringBuilder("GroupedLinkedMap( ")
                val head = primary as p8.c
                var current = head.c
                var hasEntries = false
                while (current != head) {
                    builder.append('{')
                    builder.append(current.a)
                    builder.append(':')
                    val list = current.b
                    builder.append(if (list != null) list.size else 0)
                    builder.append("}, ")
                    current = current.c
                    hasEntries = true
                }
                if (hasEntries) {
                    // Drops the trailing ", ". For example, keys printing as A with 3 items and B
                    // with none give GroupedLinkedMap( {A:3}, {B:0} ).
                    builder.delete(builder.length - 2, builder.length)
                }
                return builder.append(" )").toString()
            }
            28 -> {
                val accessor = primary as s3.e_2?
                var text = "[ "
                if (accessor != null) {
                    // Reads p[0] to p[8] only when primary is set; with primary null the output is
                    // "[ ] null".
                    for (i in 0 until 9) {
                        text = kotlin.collections.c.o(text).append((primary as s3.e_2).p[i]).append(" ").toString()
                    }
                }
                return text + "] " + (primary as s3.e_2?)
            }
            else -> return super.toString()
        }
    }

    /**
     * Same forwarding order as dispatchAttachFragment, for the destroy event.
     */
    fun dispatchDestroyFragment(f: h5.s_2, create: Boolean) {
        val parentFragment = (primary as i0_2).z
        if (parentFragment != null) {
            val fm = parentFragment.n()
            fm.p.dispatchDestroyFragment(f, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (create) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Removes key, lowers the total by what g reports for the removed entry, and reports the entry
     * to c with null as its replacement. Returns whether anything was removed.
     */
    override fun v(key: e8.a_2): Boolean {
        val cache = secondary as e8.e_2
        val removed = (cache.k as LinkedHashMap<Any?, Any?>).remove(key)
        if (removed != null) {
            cache.j = cache.d() - cache.g(key, removed)
            cache.c(key, removed, null)
        }
        return removed != null
    }

    /**
     * Same forwarding order as dispatchAttachFragment; outState is passed to the parent unchanged.
     */
    fun dispatchSaveInstanceState(f: h5.s_2, outState: Bundle, create: Boolean) {
        val parentFragment = (primary as i0_2).z
        if (parentFragment != null) {
            val fm = parentFragment.n()
            fm.p.dispatchSaveInstanceState(f, outState, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (create) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same forwarding order as dispatchAttachFragment, for the detach event.
     */
    fun dispatchDetachFragment(f: h5.s_2, create: Boolean) {
        val parentFragment = (primary as i0_2).z
        if (parentFragment != null) {
            val fm = parentFragment.n()
            fm.p.dispatchDetachFragment(f, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (create) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same forwarding order as dispatchAttachFragment, for the view-destroyed event.
     */
    fun dispatchViewDestroyed(f: h5.s_2, create: Boolean) {
        val parentFragment = (primary as i0_2).z
        if (parentFragment != null) {
            val fm = parentFragment.n()
            fm.p.dispatchViewDestroyed(f, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (create) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same forwarding order as dispatchAttachFragment; the view v is passed to the parent
     * unchanged.
     */
    fun dispatchViewCreated(f: h5.s_2, v: View, create: Boolean) {
        val parentFragment = (primary as i0_2).z
        if (parentFragment != null) {
            val fm = parentFragment.n()
            fm.p.dispatchViewCreated(f, v, true)
        }
        val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (create) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    companion object {
        @JvmStatic
        fun dispatchIdleNodes(node: l0_2) {
            val mask = 256
            if (node.P.d == g0_2.Idle && !node.r() && !node.s() && !node.Y && node.I()) {
                val start = node.O.e
                // The chain is entered only if the head's l has the bit, and it is left once an
                // entry's l lacks the bit. So l gates the rest of the chain, while k marks the
                // entry itself.
                if ((start.l and mask) != 0) {
                    var lBuf: q1.o_2? = start
                    while (lBuf != null) {
                        if ((lBuf.k and mask) != 0) {
                            var current: q1.o_2? = lBuf
                            var stack: g1.e_2<q1.o_2>? = null
                            while (current != null) {
                                if (current is s_2) {
                                    current.M(o2.n_2.e(current, mask))
                                } else if ((current.k and mask) != 0 && current is o2.o_2) {
                                    var child: q1.o_2? = current.x
                                    var count = 0
                                    while (child != null) {
                                        if ((child.k and mask) != 0) {
                                            count++
                                            if (count == 1) {
                                                current = child
                                            } else {
                                                if (stack == null) {
                                                    stack = g1.e_2<q1.o_2>(arrayOfNulls<q1.o_2>(16))
                                                }
                                                if (current != null) {
                                                    stack.b(current)
                                                    current = null
                                                }
                                                stack.b(child)
                                            }
                                        }
                                        child = child.n
                                    }
                                    // With exactly one match, the loop continues on that child
                                    // without touching the stack. Otherwise the next entry is
                                    // whatever n_2.b takes from the stack, and the walk from this
                                    // chain entry ends when that is null.
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                current = o2.n_2.b(stack)
                            }
                        }
                        if ((lBuf.l and mask) == 0) {
                            break
                        }
                        lBuf = lBuf.n
                    }
                }
            }
            // X is cleared on every node visited, including nodes that skipped the chain walk.
            node.X = false
            val dispatch = node.z()
            val content = dispatch.c
            val n = dispatch.k
            // Only the first k slots of the children's c array are visited, and recursion depth
            // grows with tree depth.
            for (index in 0 until n) {
                dispatchIdleNodes(content[index] as l0_2)
            }
        }
    }
}
