/*
 * Packs several unrelated helpers into one class whose two untyped slots, primary and secondary,
 * are cast differently by each method, so a method only works on an instance built for it. The
 * kind-8 constructor pairs an EntryMap of pooled FlaggedEntry records with a ReferenceList, and
 * setPostCallback, popInfo, clearPendingFlag and removeEntry update these together. The
 * three-argument constructor supplies one of three pairs: an IntArray and a ParcelIndexed list for
 * the index-shifting methods, a BitmapPool and BitmapEncoder for encode, or two strings for get.
 * Serializer lookups cache per class, and onPreferenceClick expands a PreferenceGroup and
 * reschedules its adapter's sync.
 */
package app.jalronex.gts

import android.content.Context
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import app.compose.surface.FlagListener
import c0.EntryMap
import c0.Markers
import c0.ReferenceList
import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.samsung.android.gtscell.data.GtsSupplier
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import m8.BitmapEncoderFactory
import m8.DecodeOptions
import o8.Resource
import p8.BitmapPool
import u8.ResizingDecodeListener
import uf.CacheSlot
import uf.SerializerHolder
import uf.SerializerRegistry
import v8.BitmapEncoder
import v8.BitmapResource
import v8.DrawableResource
import analytics.logging.BoundedCache
import y6.FlaggedEntry
import y6.ParcelIndexed
import y6.ParcelKey

/**
 * kind is fixed at construction and is read only by the constructors and serializerFor; the other
 * methods ignore it and rely on what the slots hold.
 */
class ItemHelper : EncoderContract, BitmapEncoderFactory, GtsSupplier<GtsExpressionBuilder, Any> {
    @JvmField val kind: Int
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null

    /**
     * Stores both slots as given, so the caller must pick contents that match the later casts, for
     * example an IntArray or null with an ArrayList of ParcelIndexed for the shifting methods.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Only kind 8 fills the slots; any other kind leaves both null, which ensureCapacity treats as
     * an index array not yet allocated.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> {
                primary = EntryMap<ParcelKey, FlaggedEntry>(null)
                secondary = ReferenceList(null)
            }
        }
    }

    constructor(context: Context) {
        kind = 10
        primary = context.packageManager
        secondary = BoundedCache(7)
    }

    /**
     * Kind 2 caches in a ConcurrentHashMap, which matches serializerFor's default branch; every
     * other kind uses a SerializerRegistry, which serializerFor reads only for kind 1.
     */
    constructor(kind: Int, compute: (KClass<*>) -> KSerializer<*>) {
        this.kind = kind
        when (kind) {
            2 -> {
                primary = compute
                secondary = ConcurrentHashMap<Class<*>, SerializerHolder>()
            }
            else -> {
                primary = compute
                secondary = SerializerRegistry()
            }
        }
    }

    constructor(adapter: PreferenceListAdapter, group: PreferenceGroup) {
        kind = 0
        secondary = adapter
        primary = group
    }

    /**
     * Reuses the key's existing record if there is one, otherwise takes one from the pool, then
     * stores the callback and sets bit 8 so that popInfo(key, 8) later returns it.
     */
    fun setPostCallback(key: ParcelKey, callback: FlagListener) {
        @Suppress("UNCHECKED_CAST")
        val map = primary as EntryMap<ParcelKey, FlaggedEntry>
        var entry = map.get(key) as FlaggedEntry?
        if (entry == null) {
            entry = FlaggedEntry.obtain()
            map.put(key, entry)
        }
        entry.postInfo = callback
        entry.flags = entry.flags or 8
    }

    override fun encode(data: Any, file: File, options: DecodeOptions): Boolean {
        val resource = data as Resource<*>
        val encoder: BitmapEncoder = secondary as BitmapEncoder
        val pool: BitmapPool = primary as BitmapPool
        val bitmapResource = BitmapResource((resource.get() as BitmapDrawable).bitmap, pool)
        return encoder.encode(bitmapResource, file, options)
    }

    /**
     * Marks every tracked slot as empty (-1) but keeps the array's size, and drops the
     * ParcelIndexed list entirely.
     */
    fun clearIndices() {
        val links = primary as IntArray?
        if (links != null) Arrays.fill(links, -1)
        secondary = null
    }

    override fun encodeStrategy(options: DecodeOptions): Int {
        return 2
    }

    /**
     * Setting the expanded count to Int.MAX_VALUE shows all children. Removing the pending sync
     * runnable before posting it leaves at most one queued sync, so repeated clicks do not pile up
     * work; returning true marks the click as handled.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        (primary as PreferenceGroup).initialExpandedChildrenCount = Int.MAX_VALUE
        val adapter = secondary as PreferenceListAdapter
        val handler: Handler = adapter.handler
        val syncRunnable = adapter.syncRunnable
        handler.removeCallbacks(syncRunnable)
        handler.post(syncRunnable)
        return true
    }

    /**
     * Lazily allocates or grows the IntArray so its size exceeds minRequired, with every new slot
     * set to -1. A null array with minRequired 3 becomes size max(3, 10) + 1 = 11; growing that
     * array for minRequired 25 doubles 11 to 22 to 44 and copies the old 11 values.
     */
    fun ensureCapacity(minRequired: Int) {
        val list = primary as IntArray?
        if (list == null) {
            primary = IntArray(max(minRequired, 10) + 1).also { Arrays.fill(it, -1) }
            return
        }
        if (minRequired >= list.size) {
            var newCap = list.size
            while (newCap <= minRequired) newCap *= 2
            val copy = IntArray(newCap)
            System.arraycopy(list, 0, copy, 0, list.size)
            Arrays.fill(copy, list.size, copy.size, -1)
            primary = copy
        }
    }

    /**
     * Reads the title and subtitle from the slots set by the three-argument constructor; either
     * may be null.
     */
    override fun get(builder: GtsExpressionBuilder): Any {
        return builder.setTitle(primary as String?).setSubTitle(secondary as String?).build()
    }

    @Suppress("UNCHECKED_CAST")
    fun serializerFor(key: KClass<*>): KSerializer<*> {
        val compute = primary as (KClass<*>) -> KSerializer<*>
        return when (kind) {
            1 -> {
                val slot = (secondary as SerializerRegistry).get(key.java) as CacheSlot
                val cached = slot.reference.get()
                ((cached ?: slot.getOrSet { SerializerHolder(compute(key)) }) as SerializerHolder).serializer
            }
            else -> {
                val cache = secondary as ConcurrentHashMap<Class<*>, SerializerHolder>
                cache.getOrPut(key.java) { SerializerHolder(compute(key)) }.serializer
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun shiftOnInsert(listIndex: Int, displayIndex: Int) {
        // Does nothing when no array exists yet or when listIndex lies past its end.
        val links = primary as IntArray?
        if (links == null || listIndex >= links.size) return
        val last = listIndex + displayIndex
        ensureCapacity(last)
        val grown = primary as IntArray
        // Opens displayIndex empty slots at listIndex. With listIndex 2 and displayIndex 3, values
        // from slot 2 onward move to slot 5, the last three values fall off the end, and slots 2
        // to 4 become -1.
        System.arraycopy(grown, listIndex, grown, last, grown.size - listIndex - displayIndex)
        Arrays.fill(primary as IntArray, listIndex, last, -1)
        val counterpart = secondary as ArrayList<ParcelIndexed>?
        if (counterpart == null) return
        // Entries at or after the insertion point shift by the same count, so their positions stay
        // in step with the array.
        for (index in counterpart.size - 1 downTo 0) {
            val entry = (secondary as ArrayList<ParcelIndexed>)[index]
            val position = entry.position
            if (position >= listIndex) entry.position = position + displayIndex
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun shiftOnRemove(listIndex: Int, displayIndex: Int) {
        val links = primary as IntArray?
        if (links == null || listIndex >= links.size) return
        val first = listIndex + displayIndex
        ensureCapacity(first)
        val grown = primary as IntArray
        // Closes the gap. With listIndex 2 and displayIndex 3, values from slot 5 onward move down
        // to slot 2, and the last three slots are refilled with -1.
        System.arraycopy(grown, first, grown, listIndex, grown.size - listIndex - displayIndex)
        Arrays.fill(primary as IntArray, (primary as IntArray).size - displayIndex, (primary as IntArray).size, -1)
        val counterpart = secondary as ArrayList<ParcelIndexed>?
        if (counterpart == null) return
        // Walks backwards so that removeAt does not skip the next element. Entries inside the
        // removed range 2 to 4 are dropped, and later ones move down by displayIndex.
        for (index in counterpart.size - 1 downTo 0) {
            val entry = (secondary as ArrayList<ParcelIndexed>)[index]
            val position = entry.position
            if (position >= listIndex) {
                if (position < first) {
                    (secondary as ArrayList<ParcelIndexed>).removeAt(index)
                } else {
                    entry.position = position - displayIndex
                }
            }
        }
    }

    // flag 4 selects the pre-layout info, flag 8 the post-layout info
    fun popInfo(key: ParcelKey, flag: Int): FlagListener? {
        @Suppress("UNCHECKED_CAST")
        val map = primary as EntryMap<ParcelKey, FlaggedEntry>
        // Returns null and changes nothing when the key is absent, its record is null, or the
        // requested bit is not set; otherwise the bit is cleared before the info is read.
        val index = map.indexOfKey(key)
        if (index >= 0) {
            val entry = map.valueAt(index) as FlaggedEntry?
            if (entry != null) {
                val flags = entry.flags
                if ((flags and flag) != 0) {
                    val remaining = flags and flag.inv()
                    entry.flags = remaining
                    val info: FlagListener?
                    if (flag == 4) {
                        info = entry.preInfo
                    } else {
                        if (flag != 8) {
                            throw IllegalArgumentException("Must provide flag PRE or POST")
                        }
                        info = entry.postInfo
                    }
                    // Once neither bit 4 nor bit 8 remains, the record leaves the map, is reset so
                    // that no callback stays referenced, and goes back to the pool; other bits
                    // such as 1 do not keep it alive.
                    if ((remaining and 0xc) == 0) {
                        map.removeAt(index)
                        entry.flags = 0
                        entry.preInfo = null
                        entry.postInfo = null
                        FlaggedEntry.pool.release(entry)
                    }
                    return info
                }
            }
        }
        return null
    }

    fun clearPendingFlag(key: ParcelKey) {
        @Suppress("UNCHECKED_CAST")
        val entry = (primary as EntryMap<ParcelKey, FlaggedEntry>).get(key) as FlaggedEntry? ?: return
        entry.flags = entry.flags and 1.inv()
    }

    fun removeEntry(key: ParcelKey) {
        // Scans from the end for the same key object (identity, not equals) and tombstones only
        // the last match with DELETED, flagging the list for compaction instead of shifting it.
        val stack = secondary as ReferenceList
        for (i in stack.size() - 1 downTo 0) {
            if (key !== stack.get(i)) continue
            val values = stack.values
            if (values[i] !== Markers.DELETED) {
                values[i] = Markers.DELETED
                stack.needsCompaction = true
            }
            break
        }
        @Suppress("UNCHECKED_CAST")
        val map = primary as EntryMap<ParcelKey, FlaggedEntry>
        // The record is reset before release so that a reused pooled record starts with no flags
        // or callbacks.
        val record : FlaggedEntry? = map.remove(key)
        if (record != null) {
            record.flags = 0
            record.preInfo = null
            record.postInfo = null
            FlaggedEntry.pool.release(record)
        }
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimated(
            source: ImageDecoder.Source,
            width: Int,
            height: Int,
            options: DecodeOptions
        ): DrawableResource {
            // The listener receives the target size and options. Anything other than an
            // AnimatedImageDrawable, such as a still image, fails with IOException instead of
            // being wrapped.
            val drawable: Drawable = ImageDecoder.decodeDrawable(source, ResizingDecodeListener(width, height, options))
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
            return DrawableResource(drawable, 2)
        }
    }
}
