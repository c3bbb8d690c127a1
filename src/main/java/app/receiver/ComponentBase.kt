/*
 * Defines an abstract base whose two untyped slots, value and state, hold different objects
 * depending on which constructor ran, and whose methods each cast those slots to the types they
 * need. The pairings are: a String or Context or SparseIntArray or DispatchReceiver in value, and
 * a Lazy, EntryMap, PickerDialog, Class, IntArray or SparseIntArray in state. A method only works
 * when the slots hold what it casts to, so callers must use only the methods that match the
 * constructor used. register and unregisterReceiver form a pair that keeps a DispatchReceiver in
 * value while it is registered with the PickerDialog's context.
 */
package app.receiver

import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.util.SparseIntArray
import android.view.MenuItem
import app.loader.UriModelLoader
import collection.EntryMap
import mapping.MapInitializer
import menu.CompatMenuItem
import model.ModelLoader
import model.ModelLoaderFactory
import model.ModelLoaderRegistry
import provider.ValueInitializer
import wrapper.MenuItemWrapper
import java.io.File
import kotlin.Lazy

public abstract class ComponentBase(
    public var value: Any?,
    public var state: Any?
) : ModelLoaderFactory {
    /**
     * A null value throws UninitializedPropertyAccessException, while a non-String value fails the
     * cast first.
     */
    public open val text: String
        get() = (value as String?) ?: throw UninitializedPropertyAccessException("text")

    public abstract fun getCount(): Int

    public abstract fun getItemWidth(index: Int): Int

    public abstract fun getPositions(index: Int): IntArray

    public abstract fun getRange(index: Int): IntArray

    public abstract fun update()

    public abstract fun getFilter(): IntentFilter

    /**
     * Forces the Lazy set up by the Any? or Map constructor, so its initializer runs only on the
     * first call.
     */
    public open fun getLabel(): String? = (state as Lazy<*>).value as String?

    public open fun wrapMenuItem(item: MenuItem): MenuItem {
        // Only CompatMenuItem instances are wrapped; any other item is returned unchanged.
        if (item !is CompatMenuItem) return item
        val snapshotState = this.state
        var weakHashMap: EntryMap<CompatMenuItem, MenuItem>
        // The cache is created on first use and stored in state, so each CompatMenuItem gets one
        // wrapper that later calls return again.
        if (snapshotState == null) {
            weakHashMap = EntryMap<CompatMenuItem, MenuItem>(null)
            this.state = weakHashMap
        } else {
            weakHashMap = snapshotState as EntryMap<CompatMenuItem, MenuItem>
        }
        var wrapped = weakHashMap.get(item)
        if (wrapped == null) {
            // value must be a Context at this point.
            val ctx = this.value as Context
            wrapped = MenuItemWrapper(ctx, item)
            weakHashMap.put(item, wrapped)
        }
        return wrapped
    }

    public open fun register() {
        // Unregistering first keeps at most one registration per instance, so calling register
        // again replaces the earlier receiver.
        unregisterReceiver()
        val filter = getFilter()
        // With no actions nothing is registered, and value stays null after the unregister above.
        if (filter.countActions() == 0) return
        if (this.value == null) {
            // Kind 0 makes the receiver call update() on this object for each matching broadcast.
            this.value = DispatchReceiver(this, 0)
        }
        (state as PickerDialog).context.registerReceiver(this.value as DispatchReceiver, filter)
    }

    public open fun unregisterReceiver() {
        val receiver = this.value as DispatchReceiver?
        if (receiver != null) {
            // The exception is ignored when the receiver is not registered with that context, and
            // value is cleared either way, so the next register builds a fresh receiver.
            try {
                (state as PickerDialog).context.unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
            }
            this.value = null
        }
    }

    override fun createLoader(
        multiFactory: ModelLoaderRegistry
    ): ModelLoader<Any?, Any?> {
        // state holds the target class, and two delegates are built for it, one from File models
        // and one from Uri models, then combined with the Context in value.
        val clsType = this.state as Class<*>

        val model = multiFactory.build(File::class.java, clsType)

        val model2 = multiFactory.build(Uri::class.java, clsType)

        return UriModelLoader(this.value as Context, model, model2, clsType)
    }

    // Row the item at index falls in when items are packed into rows of the given width
    public open fun countWraps(index: Int, width: Int): Int {
        val itemWidth = getItemWidth(index)
        var row = 0
        var wrapped = 0
        // An exact fill starts an empty row, and an overflow starts a row that holds the
        // overflowing item. With widths [3,3,3] and width 5, index 2 leaves wrapped 3 and row 1
        // after the loop, then 3+3>5 gives row 2.
        for (i in 0 until index) {
            val txt = getItemWidth(i)
            wrapped += txt
            if (wrapped == width) {
                row++
                wrapped = 0
            } else if (wrapped > width) {
                row++
                wrapped = txt
            }
        }
        if (wrapped + itemWidth > width) row++
        return row
    }

    // Offset of the item at position inside its row
    public open fun getRowOffset(position: Int, width: Int): Int {
        val itemWidth = getItemWidth(position)
        // An item as wide as a whole row always sits at offset 0.
        if (itemWidth == width) return 0
        var offset = 0
        for (i in 0 until position) {
            val txt = getItemWidth(i)
            offset += txt
            if (offset == width) {
                offset = 0
            } else if (offset > width) {
                offset = txt
            }
        }
        // With widths [3,3,3] and width 5, position 2 ends the loop at offset 3, and 3+3>5 returns
        // 0 because the item starts a new row.
        return if (offset + itemWidth > width) 0 else offset
    }

    public open fun setSpan(prevStart: Int, prevEnd: Int): IntArray? {
        // A negative bound or an empty range returns null and leaves state untouched.
        if (prevStart < 0 || prevEnd < 0 || prevStart == prevEnd) return null
        // The same two-element array from the Int constructor is filled and returned each time, so
        // the next call overwrites what earlier callers hold.
        val span = this.state as IntArray
        span[0] = prevStart
        span[1] = prevEnd
        return span
    }

    /**
     * value must be the SparseIntArray made by the id 7 constructor.
     */
    public open fun clearCache() {
        (value as SparseIntArray).clear()
    }

    constructor(value: Any?) : this(value, null) {
        this.state = lazy(ValueInitializer(this, 0))
    }

    constructor(map: Map<*, *>) : this(map, null) {
        this.state = lazy(MapInitializer(this, 29))
    }

    constructor(view: PickerDialog) : this(null, view)
    constructor(context: Context?) : this(context, null) {
        this.value = context
    }

    constructor(id: Int) : this(null, null) {
        // Id 7 puts a SparseIntArray in both slots, while any other id leaves value null and gives
        // state the two-element array that setSpan fills.
        if (id == 7) {
            this.value = SparseIntArray()
            this.state = SparseIntArray()
        } else {
            this.state = IntArray(2)
        }
    }
}
