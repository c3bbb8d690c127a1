/*
 * Acts as a multipurpose holder in which kind decides what value and count mean. The roles are a
 * growable LongArray or CharArray with count as its used length, a weak-reference cache map with a
 * call counter, a JSON reader over a lexer with count as object depth, a bitmap encoder with
 * format and quality, an alert-dialog builder with its theme, and a package query with an item
 * type. Each method casts value to the type its role needs, so calling it on a holder built for
 * another role fails with ClassCastException.
 */
package app.helpers

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.AbsListView
import android.widget.ListAdapter

import androidx.appcompat.app.AlertController.RecycleListView

import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap

import kotlin.DeepRecursiveFunction
import kotlin.DeepRecursiveScope
import kotlin.collections.ArrayDeque
import kotlin.math.max

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// What value and count hold depends on kind.
class ValueHolder : ViewCommand, w5.a_2, q4.l_2<Bitmap, ByteArray> {

    @JvmField val kind: Int
    @JvmField var value: Any? = null
    @JvmField var count: Int = 0

    /**
     * Takes value and count as given, for roles whose value arrives ready-made, such as an array
     * whose first count slots are in use.
     */
    constructor(count: Int, kind: Int, value: Any?) {
        this.kind = kind
        this.value = value
        this.count = count
    }

    /**
     * Leaves value null and count 0; the marker argument is not read.
     */
    constructor(kind: Int, marker: Boolean) {
        this.kind = kind
    }

    /**
     * Keeps only the lexer as value; the configuration is not stored, and count starts at 0 as the
     * JSON nesting depth.
     */
    constructor(configuration: vf.h_2, lexer: fd.b_2) {
        this.kind = 10
        this.value = lexer
    }

    /**
     * Kind 2 builds the empty map that set fills, and kind 3 builds the container addFloatItem
     * writes to, with count 300. Every other kind gets JPEG format with quality 100 for the bitmap
     * encoder.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> value = LinkedHashMap<Any?, Any?>()
            3 -> {
                count = 300
                c0.n_2.a
                value = c0.c0_2()
            }
            else -> {
                val format = Bitmap.CompressFormat.JPEG
                value = format
                count = 100
            }
        }
    }

    /**
     * Calls j6.c with 1 when vd.b_2.o() is at least 170500 and with 0 otherwise. count takes
     * itemType from the builder class's o6.a_2 annotation, or falls back to 0 with a log line when
     * the annotation is absent.
     */
    constructor(context: Context, builderClass: Class<*>) {
        this.kind = 7
        android.support.v4.media.session.a_2.n0()
        value = if (vd.b_2.o() >= 170500) j6.c(context, 1) else j6.c(context, 0)
        val annotation = builderClass.getAnnotation(o6.a_2::class.java)
        if (annotation != null) {
            count = annotation.itemType
        } else {
            w5.b_2.c(this, "get wrong itemType using Builder class")
            count = 0
        }
    }

    constructor(items: ArrayList<*>) {
        this.kind = 1
        this.count = 0
        this.value = items
    }

    /**
     * The theme is resolved from 0 and then resolved again for the ContextThemeWrapper. count
     * keeps the first result, which buildDialog later passes to the dialog constructor.
     */
    constructor(context: Context) {
        this.kind = 6
        val theme = l.i_2.i(context, 0)
        value = l.f_2(ContextThemeWrapper(context, l.i_2.i(context, theme)))
        count = theme
    }

    // Reads a JSON object whose values are read through the deep recursive scope.
    suspend fun DeepRecursiveScope<Unit, JsonElement>.parseObject(): JsonElement {
        val lexer = this@ValueHolder.value as fd.b_2
        // j(6) consumes the opening token, and lastToken keeps its return value until the loop
        // assigns a new one.
        var lastToken = lexer.j(6)
        if (lexer.L() == 4.toByte()) {
            fd.b_2.r(lexer, "Unexpected leading comma", 0, null, 6)
            throw NullPointerException()
        }
        val result = LinkedHashMap<String, JsonElement>()
        // Each pass reads a key, consumes token 5, then reads the value through callRecursive,
        // which re-enters the enclosing DeepRecursiveFunction on the heap. A repeated key
        // overwrites the earlier value in the LinkedHashMap.
        while (lexer.f()) {
            val key = lexer.m()
            lexer.j(5)
            val element = callRecursive(Unit)
            result[key] = element
            lastToken = lexer.i()
            // Token 4, which the error texts pair with a comma, continues the loop, and token 7
            // ends it; any other token is reported through the lexer.
            if (lastToken == 4.toByte()) {
                continue
            }
            if (lastToken != 7.toByte()) {
                fd.b_2.r(lexer, "Expected end of the object or comma", 0, null, 6)
                throw NullPointerException()
            }
            break
        }
        // After the loop, a lastToken of 6 is closed with j(7), while a trailing 4 is reported for
        // an object.
        if (lastToken == 6.toByte()) {
            lexer.j(7)
        } else if (lastToken == 4.toByte()) {
            wf.l_2.m(lexer, "object")
            throw NullPointerException()
        }
        return JsonObject(result)
    }

    /**
     * Passes count to the bottom-sheet behavior's C and reports the click as handled.
     */
    override fun onClick(view: View): Boolean {
        (value as BottomSheetBehavior<*>).C(count)
        return true
    }

    /**
     * Appends value only when it is absent, so the array behaves as a small set. When full, the
     * array grows to the larger of count + 1 and double its size; size 4 with count 4 grows to 8.
     */
    fun add(value: Long) {
        if (!contains(value)) {
            if (count >= (this.value as LongArray).size) {
                this.value = (this.value as LongArray).copyOf(max(count + 1, (this.value as LongArray).size * 2))
            }
            (this.value as LongArray)[count] = value
            if (count >= count) {
                count++
            }
        }
    }

    /**
     * Creates the item with f0.z_2.c, stores it in the kind 3 container under optionReadOnly and
     * returns that same instance.
     */
    fun addFloatItem(value: Float?, optionReadOnly: Int): f0.f0_2 {
        val item = f0.f0_2(value, f0.z_2.c)
        (this.value as c0.c0_2).g(optionReadOnly, item)
        return item
    }

    // Every tenth call drops entries whose weak references have been cleared.
    fun evictStaleEntries() {
        val i = count
        count = i + 1
        // i is the count before the increment. With count starting at 0, the first sweep runs on
        // the eleventh call, when i is 10, and count is then reset to 0.
        if (i >= 10) {
            count = 0
            @Suppress("UNCHECKED_CAST")
            val entries = (this.value as LinkedHashMap<Any?, ArrayList<e8.f_2>>).values.iterator()

            while (entries.hasNext()) {
                val list = entries.next()

                // A list of zero or one entry is dropped when it has no entry or its only
                // reference has been cleared.
                if (list.size <= 1) {
                    if (list.firstOrNull()?.a?.get() == null) {
                        entries.remove()
                    }
                } else {
                    var removed = 0
                    // removed moves the read position back after each deletion, so looping over
                    // the original size still visits every element. Clearing the first two of
                    // three entries reads list[0] three times.
                    for (index in 0 until list.size) {
                        if (list[index - removed].a.get() == null) {
                            list.removeAt(index - removed)
                            removed++
                        }
                    }
                    if (list.isEmpty()) {
                        entries.remove()
                    }
                }
            }
        }
    }

    /**
     * Linear scan over the first count slots only; slots past count are ignored.
     */
    fun contains(value: Long): Boolean {
        for (i in 0 until count) {
            if ((this.value as LongArray)[i] == value) {
                return true
            }
        }
        return false
    }

    /**
     * Builds the dialog from the parameters stored by the Context constructor, with count as its
     * theme. A custom title view takes precedence over both the title text and the icon.
     */
    fun buildDialog(): l.i_2 {
        val params = this.value as l.f_2
        val themedContext = params.a
        val dialog = l.i_2(params.a, count)
        val customTitle = params.e
        val controller = dialog.n
        if (customTitle != null) {
            controller.w = customTitle
        } else {
            val title = params.d
            if (title != null) {
                controller.d = title
                val titleView = controller.u
                if (titleView != null) {
                    titleView.setText(title)
                }
                controller.c.setTitle(title)
            }
            val icon = params.c
            if (icon != null) {
                controller.s = icon
                val iconView = controller.t
                if (iconView != null) {
                    iconView.setVisibility(View.VISIBLE)
                    controller.t.setImageDrawable(icon)
                }
            }
        }
        val message = params.f
        if (message != null) {
            controller.e = message
            val messageView = controller.v
            if (messageView != null) {
                messageView.setText(message)
            }
        }
        val positiveText = params.g
        if (positiveText != null) {
            controller.d(DialogInterface.BUTTON_POSITIVE, positiveText, params.h)
        }
        val negativeText = params.i
        if (negativeText != null) {
            controller.d(DialogInterface.BUTTON_NEGATIVE, negativeText, params.j)
        }
        // A list section is built only when items or an adapter is set. Multi-choice uses l.c;
        // otherwise the given adapter is used, or a new one over the items with the single-choice
        // or plain layout.
        if (params.l != null || params.m != null) {
            val listView = params.b.inflate(controller.A, null) as RecycleListView
            val adapter: Any?
            if (params.q) {
                adapter = l.c(params, themedContext, controller.B, params.l, listView)
            } else {
                val layout = if (params.r) controller.C else controller.D
                var listAdapter: Any? = params.m
                if (listAdapter == null) {
                    listAdapter = l.g_2(themedContext, layout, android.R.id.text1, params.l)
                }
                adapter = listAdapter
            }
            controller.x = adapter as ListAdapter
            controller.y = params.s
            // Only one item-click listener is installed, and params.n takes precedence over
            // params.t.
            if (params.n != null) {
                listView.setOnItemClickListener(l.d_2(params, controller))
            } else if (params.t != null) {
                listView.setOnItemClickListener(l.e_2(params, listView, controller))
            }
            if (params.r) {
                listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE)
            } else if (params.q) {
                listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE)
            }
            controller.f = listView
        }
        val customView = params.o
        if (customView != null) {
            controller.g = customView
            controller.h = false
        }
        // The dialog is always cancelable, including by touching outside, and its cancel and
        // dismiss listeners are cleared regardless of params.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnCancelListener(null)
        dialog.setOnDismissListener(null)
        val keyListener = params.k
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener)
        }
        return dialog
    }

    /**
     * Kind 9 renders the first count characters of the buffer; other kinds use the default
     * toString.
     */
    override fun toString(): String {
        return when (kind) {
            9 -> {
                String(value as CharArray, 0, count)
            }

            else -> {
                super.toString()
            }
        }
    }

    override fun getLogTag(): String {

        return "SeslAppInfoDataHelper"
    }

    /**
     * Grows the char buffer when key + size reaches its length, to the larger of key + size and
     * key * 2. With length 16, key 10 and size 8, 16 <= 18, so the buffer grows to 20.
     */
    fun ensureCapacity(key: Int, size: Int) {
        if ((this.value as CharArray).size <= key + size) {
            this.value = (this.value as CharArray).copyOf(
                ((key + size).coerceAtLeast(key * 2))
            )
        }
    }

    /**
     * Compresses the bitmap with value as the format and count as the quality, calls resource.b()
     * and wraps the resulting bytes.
     */
    override fun i(resource: o8.a0_2<Bitmap>, options: m8.i_2): o8.a0_2<ByteArray> {
        val stream = ByteArrayOutputStream()
        resource.get().compress(value as Bitmap.CompressFormat, count, stream)
        resource.b()
        return v8.a0_2(stream.toByteArray())
    }

    /**
     * Queries j6.c with count as the item type and logs how many results came back.
     */
    fun getPackages(): List<*> {
        val queue = (this.value as j6.c).a(count)
        w5.b_2.d(this, "getPackages=" + queue.size)
        return queue
    }

    /**
     * Dispatches on the next token: 1 reads a string primitive, 0 an unquoted primitive, 6 an
     * object and 8 an array. Any other token is reported with its description.
     */
    fun read(): JsonElement {
        val lexer = this.value as fd.b_2
        val token = lexer.L()
        if (token == 1.toByte()) {
            return readPrimitive(true)
        }
        if (token == 0.toByte()) {
            return readPrimitive(false)
        }
        if (token == 6.toByte()) {
            val element: JsonElement
            // count is the current object nesting depth. Objects are parsed on the call stack
            // until the depth reaches 200, and the 200th nested object hands over to the
            // DeepRecursiveFunction.
            if (++count != 200) {
                var lastToken = lexer.j(6)
                if (lexer.L() == 4.toByte()) {
                    fd.b_2.r(lexer, "Unexpected leading comma", 0, null, 6)
                    throw NullPointerException()
                }
                val map = LinkedHashMap<String, JsonElement>()
                while (lexer.f()) {
                    val key = lexer.m()
                    lexer.j(5)
                    map[key] = read()
                    lastToken = lexer.i()
                    if (lastToken == 4.toByte()) {
                        continue
                    }
                    if (lastToken != 7.toByte()) {
                        fd.b_2.r(lexer, "Expected end of the object or comma", 0, null, 6)
                        throw NullPointerException()
                    }
                    break
                }
                if (lastToken == 6.toByte()) {
                    lexer.j(7)
                } else if (lastToken == 4.toByte()) {
                    wf.l_2.m(lexer, "object")
                    throw NullPointerException()
                }
                element = JsonObject(map)
            } else {
                // Deeply nested objects continue on the heap instead of the call stack.
                element = DeepRecursiveFunction<Unit, JsonElement> {
                    if (lexer.L() == 6.toByte()) parseObject() else read()
                }.invoke(Unit)
            }
            // The depth is decremented on both paths, so sibling objects start from the same
            // depth.
            count--
            return element
        }
        if (token != 8.toByte()) {
            fd.b_2.r(lexer, "Cannot read Json element because of unexpected " + wf.l_2.s(token), 0, null, 6)
            throw NullPointerException()
        }
        return readArray()
    }

    /**
     * lexer.i() consumes the opening token. Elements are read with read, so nested objects still
     * count toward the depth.
     */
    fun readArray(): JsonArray {
        val lexer = this.value as fd.b_2
        var lastToken = lexer.i()
        if (lexer.L() == 4.toByte()) {
            fd.b_2.r(lexer, "Unexpected leading comma", 0, null, 6)
            throw NullPointerException()
        }
        val list = ArrayList<JsonElement>()
        while (lexer.f()) {
            list.add(read())
            lastToken = lexer.i()
            // After each element, a comma continues the loop and token 9 is accepted while f()
            // decides whether the loop goes on. Any other token is reported at lexer.b.
            if (lastToken != 4.toByte()) {
                val isEnd = lastToken == 9.toByte()
                val position = lexer.b
                if (!isEnd) {
                    fd.b_2.r(lexer, "Expected end of the array or comma", position, null, 4)
                    throw NullPointerException()
                }
            }
        }
        // If the loop never ran, lastToken still holds the value from i(). A value of 8 is then
        // closed with j(9), and a trailing 4 is reported for an array.
        if (lastToken == 8.toByte()) {
            lexer.j(9)
        } else if (lastToken == 4.toByte()) {
            wf.l_2.m(lexer, "array")
            throw NullPointerException()
        }
        return JsonArray(list)
    }

    /**
     * Strings come from m and are never turned into null; unquoted content comes from n. Only the
     * unquoted literal null becomes JsonNull, so a quoted "null" stays a string.
     */
    fun readPrimitive(isString: Boolean): JsonPrimitive {
        val lexer = this.value as fd.b_2
        val content = if (!isString) {
            lexer.n()
        } else {
            lexer.m()
        }
        if (!isString && content == "null") {
            return JsonNull
        }
        return vf.n_2(content, isString)
    }

    /**
     * Returns the char buffer to the shared pool under its lock, but only while the pooled total
     * plus this buffer stays below wf.b_2.a; otherwise the buffer is not pooled.
     */
    fun releaseBuffer() {
        val bVar = wf.c.c
        val chars = this.value as CharArray
        synchronized(bVar) {
            val size = bVar.a
            if (chars.size + size < wf.b_2.a) {
                bVar.a = size + chars.size
                val queue = bVar.b as ArrayDeque<Any>

                queue.addLast(chars)
            }
            Unit
        }
    }

    /**
     * Removes the first match by shifting later slots left one place and decrementing count. The
     * old last slot keeps its value but now lies past count, and a value that is not found changes
     * nothing.
     */
    fun remove(element: Long) {
        val size = count
        for (index in 0 until size) {
            if (element == (this.value as LongArray)[index]) {
                val last = count - 1
                var position = index
                while (position < last) {
                    val values = this.value as LongArray
                    values[position] = values[position + 1]
                    position++
                }
                count--
                return
            }
        }
    }

    /**
     * Per key, entries stay ordered by size from largest to smallest. The new entry goes before
     * the first entry whose size is at most size, or replaces it when it refers to the same
     * target, and it is appended when every existing size is larger; sizes [50, 30] plus 40 become
     * [50, 40, 30].
     */
    fun set(key: e8.a_2, target: t7.j_2, extras: Map<String, Any>, size: Long) {
        @Suppress("UNCHECKED_CAST")
        val cache = this.value as LinkedHashMap<Any?, Any?>
        var entries = cache[key]
        if (entries == null) {
            entries = ArrayList<e8.f_2>()
            cache[key] = entries
        }
        @Suppress("UNCHECKED_CAST")
        val list = entries as ArrayList<e8.f_2>
        val entry = e8.f_2(WeakReference(target), extras, size)
        if (!list.isEmpty()) {
            val count = list.size
            for (index in 0 until count) {
                val existing = list[index]
                if (size >= existing.c) {
                    if (existing.a.get() === target) {
                        list[index] = entry
                        break
                    }
                    list.add(index, entry)
                    break
                }
                if (index == count - 1) {
                    list.add(entry)
                }
            }
        } else {
            list.add(entry)
        }
        // Every insertion counts toward the periodic sweep of cleared references.
        evictStaleEntries()
    }

    /**
     * Copies text after the first count characters, growing the buffer first; empty text leaves
     * everything untouched.
     */
    fun append(text: String) {
        val length = text.length
        if (length == 0) {
            return
        }
        ensureCapacity(count, length)
        text.toCharArray((value as CharArray), count, 0, text.length)
        count += length
    }
}
