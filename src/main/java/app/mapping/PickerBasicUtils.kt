// Several library members used below are internal to their modules.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.mapping

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.MotionEvent
import android.widget.TextView
import androidx.collection.MutableScatterMap
import androidx.collection.MutableScatterSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.pop
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.toSize
import androidx.core.widget.a0_2
import androidx.core.widget.c0_2
import androidx.core.widget.g0_2
import androidx.core.widget.y_2
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.internal.DefaultViewModelProviderFactory
import app.agreement.AgreementUtils
import app.config.AnalyticsConfig
import app.controller.ControllerType
import app.di.ScopedViewModelFactory
import app.dispatch.RequestDispatcher
import app.holder.ValueHolder
import app.preset.TextPreset
import app.reflect.Reflector
import app.request.ConfigRequest
import app.sdk.SdkUtils
import app.search.TextSearch
import app.text.FontScale
import app.model.TextItem
import app.model.WidgetConfig
import com.bumptech.glide.c
import com.bumptech.glide.d_2
import app.accessibility2.b_2
import java.io.IOException
import java.math.BigInteger
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.StringTokenizer
import kotlin.reflect.KClass
import s0.f_2
import app.menu.k0_2
import app.matrix.o_2
import z2.m0_2

/**
 * Collects unrelated helpers. The config and settingsBundle fields are the state that
 * applyConfiguration uses, under a lock on the class object.
 */
object PickerBasicUtils {
    var state: Int = 1

    /**
     * Returns the SHA-256 of the UTF-8 bytes as 64 lowercase hex digits, or null for null input or
     * when the algorithm is unavailable.
     */
    fun sha256(value: String?): String? {
        if (value == null) {
            return null
        }
        try {
            val md = MessageDigest.getInstance("SHA-256")
            val digest = md.digest(value.toByteArray(StandardCharsets.UTF_8))
            // BigInteger(1, ...) treats the digest as unsigned, and %064x pads with leading zeros,
            // so a digest whose first byte is zero still gives exactly 64 characters.
            return String.format(Locale.US, "%064x", BigInteger(1, digest))
        } catch (ex: NoSuchAlgorithmException) {
            SdkUtils.logError("failed to hash : " + ex.message)
            return null
        }
    }

    /**
     * Must be assigned before applyConfiguration; it is read there with !!, so a null value ends
     * in the logged catch and nothing is dispatched.
     */
    var config: AnalyticsConfig? = null
    /**
     * Last bundle built by applyConfiguration; it is replaced before the request is dispatched.
     */
    var settingsBundle: Bundle? = null

    fun applyConfiguration() {
        try {
            // Holding the class lock across both steps keeps concurrent calls from interleaving
            // between storing settingsBundle and dispatching the request built from it.
            synchronized(PickerBasicUtils::class.java) {
                settingsBundle = buildServiceBundle(config!!)
                RequestDispatcher.getInstance().dispatch(ConfigRequest(config!!, settingsBundle!!))
            }
        } catch (e: Exception) {
            c.L("failed to setConfiguration$e")
        }
    }

    /**
     * Packs the config's service fields, versions and package name into a string-keyed Bundle; the
     * casts on serviceId, context and agreeType throw ClassCastException when those properties
     * hold other types.
     */
    fun buildServiceBundle(analyticsConfig: AnalyticsConfig): Bundle {
        val bundle = Bundle()
        bundle.putString("serviceId", analyticsConfig.serviceId as String?)
        val context = analyticsConfig.context as Context
        bundle.putString("serviceVersion", SdkUtils.getServiceVersion(context))
        // When AgreementUtils reports mode 1 the agreement type is the value inside
        // agreeTypeSource; for any other mode it is agreeType itself.
        bundle.putString(
            "serviceAgreeType",
            if (AgreementUtils.getAgreementMode(context) == 1) (analyticsConfig.agreeTypeSource as ValueHolder).value as String? else analyticsConfig.agreeType as String?
        )
        bundle.putString("deviceId", "")
        bundle.putString("trackingId", "")
        var sdkVersion: String
        try {
            sdkVersion = "605083"
        } catch (e: Exception) {
            sdkVersion = ""
        }
        bundle.putString("sdkVersion", sdkVersion)
        bundle.putString("sdkType", "S")
        bundle.putString("pkgName", context.getPackageName())
        bundle.putBoolean("wifiOnly", true)
        c.c0("generated SR object")
        return bundle
    }

    var initialized = false
    var exceptionHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * Reads the static Build.VERSION field SEM_PLATFORM_INT by reflection; -1 means the field is
     * absent or does not hold an Int.
     */
    fun getSemPlatformInt(): Int {
        val field = Reflector.getField(Build.VERSION::class.java, "SEM_PLATFORM_INT")
        // The static field is read twice, once for the type test and once for the cast.
        return if ((field != null) && Reflector.getFieldValue(field, null) is Int)
            Reflector.getFieldValue(field, null) as Int
        else
            -1
    }

    /**
     * Returns false whenever the SemWindowManager class or its isTableMode method cannot be found,
     * or the reflected call does not return a Boolean.
     */
    fun isTableModeEnabled(): Boolean {
        var enabled = false
        val isTableMode = Reflector.getMethodByName("com.samsung.android.view.SemWindowManager", "isTableMode")
        if (isTableMode != null) {
            val getInstance = Reflector.getMethodByName("com.samsung.android.view.SemWindowManager", "getInstance")
            var instance: Any? = null
            if (getInstance != null) {
                val candidate = Reflector.invoke(null, getInstance)
                // The instance is kept only when getInstance returned an object of exactly that
                // class; otherwise isTableMode is invoked with a null receiver.
                if (candidate != null && candidate.javaClass.getName() == "com.samsung.android.view.SemWindowManager") {
                    instance = candidate
                }
            }
            val result = Reflector.invoke(instance, isTableMode)
            if (result is Boolean) {
                enabled = result
            }
        }
        return enabled
    }

    /**
     * The upper bound is h(orientation) only when useMax is set or outOfBoundsStrategy is 2, 4 or
     * 5, and d(orientation) is also true; in every other case it is Int.MAX_VALUE.
     */
    fun clampSize(orientation: Long, useMax: Boolean, outOfBoundsStrategy: Int, scale: Float): Long {
        val maxWidth =
            if ((useMax || outOfBoundsStrategy == 2 || outOfBoundsStrategy == 4 || outOfBoundsStrategy == 5) && m3.a_2.d(orientation))
                m3.a_2.h(orientation)
            else
                Int.MAX_VALUE
        // When j(orientation) already equals the upper bound, that bound is used directly.
        // Otherwise k0_2.k(scale) is clamped into the range from j to the upper bound, and
        // coerceIn throws IllegalArgumentException if j exceeds it. The result goes to c.Y as its
        // second argument, with g(orientation) as the fourth.
        return c.Y(
            0,
            if (m3.a_2.j(orientation) != maxWidth) k0_2.k(scale).coerceIn(m3.a_2.j(orientation), maxWidth) else maxWidth,
            0,
            m3.a_2.g(orientation)
        )
    }

    /**
     * Removes one value from a multimap whose entries are either a single value or a
     * MutableScatterSet of values. It returns false when the key is absent or the value is not
     * found. Example: k maps to {A, B}; removing A leaves {B} and keeps k; removing B then empties
     * the set, so k itself is removed.
     */
    fun removeValue(`obj`: MutableScatterMap<Any?, Any?>, index: Any?, value: Any?): Boolean {
        val existing: Any = `obj`.get(index) ?: return false
        return if ((existing is MutableScatterSet<*>)) {
            val set = existing as MutableScatterSet<Any?>
            val removed: Boolean = set.remove(value)
            if ((removed && set.isEmpty())) {
                `obj`.remove(index)
            }
            removed
        } else if ((existing == value)) {
            `obj`.remove(index)
            true
        } else {
            false
        }
    }

    /**
     * Strips value from every entry of the same multimap layout. Keys whose set becomes empty, or
     * whose single value is the same instance (===), are dropped. It scans the map's internal
     * metadata array directly, so it can call removeValueAt on a slot while the scan continues.
     */
    fun removeValueEverywhere(`obj`: MutableScatterMap<Any?, Any?>, value: Any?) {
        val metadata = `obj`.metadata
        // lastIndex leaves out the final word of metadata; when metadata has fewer than two words
        // nothing is scanned.
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var groupIndex = 0

            // visit every full slot of each metadata group
            while (true) {
                var group = metadata.get(groupIndex)
                // The mask test passes only for groups holding at least one full slot, so groups
                // made only of empty or deleted slots are skipped whole.
                if ((((group.inv() shl 7) and group and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L)) {
                    // Gives 8 for every group before lastIndex and 7 for the last. For groupIndex
                    // 2 and lastIndex 5 the difference is -3, its inverse 2 is non-negative and
                    // shifts to 0; at groupIndex == lastIndex the inverse of 0 is -1, which shifts
                    // to 1.
                    val slotCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                    var slot = 0

                    while (true) {
                        if (slot >= slotCount) {
                            // A short count means the last group has just been scanned, so the
                            // whole scan ends here.
                            if ((slotCount != 8)) {
                                return
                            }
                            break
                        } else {
                            // Each byte of the group describes one slot; a byte below 128 marks a
                            // full slot holding a key and value.
                            if ((((group and 255L) < 128L))) {
                                // Group g covers entries 8g to 8g+7, so slot 3 of group 2 is entry
                                // 19.
                                val slotIndex = (groupIndex shl 3) + slot
                                val key = `obj`.keys[slotIndex]
                                val slotValue = `obj`.values[slotIndex]
                                val shouldRemove: Boolean
                                if ((slotValue is MutableScatterSet<*>)) {
                                    val set = slotValue as MutableScatterSet<Any?>
                                    set.remove(value)
                                    shouldRemove = set.isEmpty()
                                } else {
                                    shouldRemove = slotValue === value
                                }

                                if (shouldRemove) {
                                    `obj`.removeValueAt(slotIndex)
                                }
                            }

                            // Shifting brings the next slot's byte into the low eight bits.
                            group = group shr 8
                            slot++
                        }
                    }
                }

                if ((groupIndex == lastIndex)) {
                    return
                }

                ++groupIndex
            }
        }
    }

    /**
     * Adds value under key in the multimap. A first value is stored as is, and a second distinct
     * one turns the entry into a MutableScatterSet holding both; later values go into that set.
     * Adding the same instance again leaves a single value unchanged. Example: add(k, A) stores A,
     * add(k, B) stores {A, B}, and add(k, B) again keeps {A, B}.
     */
    fun addValue(`obj`: MutableScatterMap<Any?, Any?>, key: Any?, value: Any?) {
        val index = `obj`.findInsertIndex(key)
        val isNew = index < 0
        // An existing key whose stored value is null is handled like a new one, and value simply
        // overwrites it.
        val existing: Any? = if (isNew) null else `obj`.values[index]
        var newValue: Any? = value
        if (existing != null) {
            if (existing is MutableScatterSet<*>) {
                (existing as MutableScatterSet<Any?>).add(value)
                newValue = existing
            } else if (existing !== value) {
                val set = MutableScatterSet<Any?>()
                set.add(existing)
                set.add(value)
                newValue = set
            } else {
                newValue = existing
            }
        }
        if (isNew) {
            // a negative index encodes the free slot to insert into
            val insertIndex = index.inv()
            // An index of -6 inverts to slot 5, which receives both the key and the value.
            `obj`.keys[insertIndex] = key
            `obj`.values[insertIndex] = newValue
            return
        }
        `obj`.values[index] = newValue
    }

    /**
     * Suspends and reads events in the Main pass. It returns only for an event that arrives while
     * the secondary button is pressed and in which every change is an unconsumed fresh press: not
     * pressed before, pressed now. It then returns that event's first change; any other event is
     * ignored and waiting continues.
     */
    suspend fun AwaitPointerEventScope.awaitFirstResult(): PointerInputChange {
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Main)
            if (event.buttons.isSecondaryPressed) {
                val changes = event.changes
                var allDown = true
                for (i in 0 until changes.size) {
                    val change = changes[i]
                    // A single consumed, already held or released pointer rules out the whole
                    // event.
                    if (change.isConsumed || change.previousPressed || !change.pressed) {
                        allDown = false
                        break
                    }
                }
                if (allDown) {
                    return changes[0]
                }
            }
        }
    }

    /**
     * Finds a table in a big-endian table directory that starts 4 bytes past the buffer's
     * position, then follows one of two accepted entries inside it to a little-endian structure
     * whose positions are stored in a new b_2. It throws IOException for more than 100 tables, a
     * missing table, or when neither entry tag is present.
     */
    @Throws(IOException::class)
    fun readMetadata(buffer: MappedByteBuffer): b_2 {
        // A duplicate shares the bytes but has its own position and byte order, so the caller's
        // buffer keeps its position and order even though the order is switched below.
        val duplicate = buffer.duplicate()
        duplicate.order(ByteOrder.BIG_ENDIAN)
        (duplicate as Buffer).position(duplicate.position() + 4)
        // The count is read as an unsigned 16-bit value, so 0xFFFF reads as 65535 rather than -1
        // and is then rejected by the limit.
        val tableCount = duplicate.getShort().toInt() and 0xffff
        if (tableCount > 100) {
            throw IOException("Cannot read metadata.")
        }
        (duplicate as Buffer).position(duplicate.position() + 6)
        var groupIndex = 0
        var tableIndex = 0
        var metadataOffset: Long
        // look up the metadata table in the table directory
        while (true) {
            if (tableIndex >= tableCount) {
                metadataOffset = -1L
                break
            }
            // Each directory record is 16 bytes: a tag, 4 skipped bytes, an unsigned 32-bit offset
            // and 4 more skipped bytes.
            val tag = duplicate.getInt()
            (duplicate as Buffer).position(duplicate.position() + 4)
            // Masking with 0xffffffff keeps offsets of 2^31 and above positive.
            metadataOffset = duplicate.getInt().toLong() and 0xffffffffL
            (duplicate as Buffer).position(duplicate.position() + 4)
            // On a matching tag the loop exits with that record's offset; running out of records
            // sets the -1 sentinel instead.
            if (1835365473 == tag) {
                break
            }
            tableIndex++
        }
        if (metadataOffset != -1L) {
            // The relative skip moves the position to metadataOffset, and the next 12 bytes are
            // skipped before the entry count.
            val skip = (metadataOffset - duplicate.position()).toInt()
            (duplicate as Buffer).position(duplicate.position() + skip)
            (duplicate as Buffer).position(duplicate.position() + 12)
            val groupCount = duplicate.getInt().toLong() and 0xffffffffL
            while (groupIndex < groupCount) {
                // Each entry is 12 bytes: a tag, an offset relative to metadataOffset and an
                // ignored int. Only two tags are accepted, and the first match wins.
                val tag = duplicate.getInt()
                val offset = duplicate.getInt().toLong() and 0xffffffffL
                duplicate.getInt()
                if (1164798569 != tag && 1701669481 != tag) {
                    groupIndex++
                    continue
                }
                (duplicate as Buffer).position((offset + metadataOffset).toInt())
                val metadata = b_2()
                // From here the data is read little-endian; the absolute getInt and getShort calls
                // do not move the position.
                duplicate.order(ByteOrder.LITTLE_ENDIAN)
                val rootOffset = duplicate.getInt(duplicate.position())
                // The int at the current position is an offset from it. For example, position 1000
                // holding 16 gives 1016, which is stored in a.
                val tablePosition = duplicate.position() + rootOffset
                metadata.d = duplicate
                metadata.a = tablePosition
                // b is a minus the signed int stored at a. In the example, an int of 8 gives 1008,
                // while a negative int places b after a.
                metadata.b = tablePosition - duplicate.getInt(tablePosition)
                metadata.c = (metadata.d as ByteBuffer).getShort(metadata.b).toInt()
                return metadata
            }
        }
        throw IOException("Cannot read metadata.")
    }

    /**
     * Returns the five-bit field starting at fieldBitIndex. For value 864 (binary 1101100000) and
     * index 5, 864 shr 5 is 27, and 27 and 31 stays 27.
     */
    fun extractBitField(value: Int, fieldBitIndex: Int): Int =
        ((value shr fieldBitIndex) and 31)

    /**
     * Same computation as extractBitField: it shifts right by lowBitCount and keeps five bits, so
     * 864 with 5 also gives 27.
     */
    fun extractLowBits(value: Int, lowBitCount: Int): Int =
        ((value shr lowBitCount) and 31)

    /**
     * True only when every bit of source is set in the event's source, so a combined mask needs
     * all of its bits present.
     */
    fun hasSource(event: MotionEvent, source: Int): Boolean =
        event.getSource() and source == source

    /**
     * Only the exact uppercase strings GET and HEAD return false; any other text, including
     * lowercase get, returns true.
     */
    fun isNonSafeMethod(method: String): Boolean =
        "GET" != method && "HEAD" != method

    /**
     * Marks each occurrence of each whitespace-separated word of search in the TextView's text
     * with normalTextColor and bold style. An empty search resets the view to its plain string,
     * which drops earlier spans.
     */
    fun highlightText(word: TextView, search: String, normalTextColor: Int) {
        if ((search.length == 0)) {
            word.setText(word.getText().toString())
        } else {
            val text: String = word.getText().toString()
            val spannable = SpannableString(text)
            val tokenizer = StringTokenizer(search)

            while (tokenizer.hasMoreTokens()) {
                // StringTokenizer without a delimiter argument splits on spaces, tabs and line
                // breaks.
                var token: String = tokenizer.nextToken()
                var remaining = text
                var offset = 0

                do {
                    // When u0 returns a non-empty char array, its characters replace the token for
                    // this round and the following ones.
                    val matched = android.support.v4.media.session.a_2.u0(
                        word.getPaint(),
                        remaining,
                        token.toCharArray()
                    )
                    if (matched != null && matched.size != 0) {
                        token = matched.joinToString("")
                    }

                    val lowerRemaining = remaining.lowercase(Locale.getDefault())
                    val index: Int
                    // The search ignores case only when lowercasing keeps the length, so the found
                    // index still lines up with the original text; otherwise the search is case
                    // sensitive.
                    if ((remaining.length == lowerRemaining.length)) {
                        index = TextSearch.indexOf(lowerRemaining, token.lowercase(Locale.getDefault()))
                    } else {
                        index = remaining.indexOf(token)
                    }

                    if (index < 0) {
                        break
                    }

                    // remaining is a suffix of the text, and offset counts the characters cut off
                    // before it. Example: text abcab with token ab matches at 0, giving span 0..2;
                    // remaining becomes cab, and its match at 1 gives span 3..5.
                    val consumed = token.length + index
                    val start = index + offset
                    offset += consumed
                    // Clamping end keeps setSpan within the text even when offset runs past its
                    // length.
                    val end = offset.coerceAtMost(spannable.length)
                    spannable.setSpan(ForegroundColorSpan(normalTextColor), start, end, 17)
                    spannable.setSpan(StyleSpan(1), start, end, 33)
                    remaining = remaining.substring(consumed.coerceAtMost(remaining.length))
                    // The loop repeats while the rest still contains the token, ignoring case, and
                    // fewer than 200 characters have been consumed.
                    val lowerRest = remaining.lowercase(Locale.getDefault())
                    val lowerToken = token.lowercase(Locale.getDefault())
                } while (lowerRest.contains(lowerToken) && (offset < 200))
            }

            word.setText(spannable)
        }
    }

    /**
     * Compares the result of the reflected hidden_semDesktopModeEnabled call on configuration with
     * the static hidden_SEM_DESKTOP_MODE_ENABLED. A missing or non-Int mode reads as -1 and a
     * missing constant as 0, so with both missing the result is false, but with only the constant
     * missing a mode of 0 counts as enabled.
     */
    fun isDesktopModeEnabled(configuration: Configuration): Boolean {
        val modeGetter = Reflector.getMethod(Configuration::class.java, "hidden_semDesktopModeEnabled")
        var enabledConstant: Any? = null
        val modeValue: Any?
        if (modeGetter != null) {
            modeValue = Reflector.invoke(configuration, modeGetter)
        } else {
            modeValue = null
        }

        val mode: Int
        if ((modeValue is Int)) {
            mode = modeValue
        } else {
            mode = -1
        }

        val constantGetter = Reflector.getMethod(Configuration::class.java, "hidden_SEM_DESKTOP_MODE_ENABLED")
        if (constantGetter != null) {
            enabledConstant = Reflector.invoke(null, constantGetter)
        }

        val enabledValue: Int
        if (enabledConstant is Int) {
            enabledValue = enabledConstant
        } else {
            enabledValue = 0
        }

        return (mode == enabledValue)
    }

    /**
     * Finds the nearest ancestor modifier node that is a t2.a_2, looking into delegates too, and
     * calls its F with this node's layout coordinates and a bounds function. Nothing happens when
     * the node is detached or no such ancestor exists.
     */
    suspend fun bringIntoView(node: DelegatableNode, boundsProvider: (() -> Rect?)?) {
        val attached = node.node.isAttached
        if (!attached) {
            return
        }
        if (!attached) {
            throwIllegalStateException("visitAncestors called on an unattached node")
        }
        var current: Modifier.Node? = node.node.parent
        var layoutNode: LayoutNode? = node.requireLayoutNode()
        var found: Modifier.Node? = null
        // walk up the ancestors, including delegates, to the nearest node of kind 0x80000
        search@ while (layoutNode != null) {
            // The head's aggregateChildKindSet covers the whole chain of a layout node, so layout
            // nodes with no node of this kind are skipped without walking their chains.
            if ((layoutNode.nodes.head.aggregateChildKindSet and 0x80000) != 0) {
                while (current != null) {
                    if ((current.kindSet and 0x80000) != 0) {
                        var candidate: Modifier.Node? = current
                        var stack: MutableVector<Modifier.Node>? = null
                        while (candidate != null) {
                            if (candidate is t2.a_2) {
                                found = candidate
                                break@search
                            }
                            // For a DelegatingNode, the matching delegates are examined instead of
                            // the node. With exactly one, it becomes the next candidate directly;
                            // with more, the current candidate and all of them are pushed on a
                            // stack and taken off one by one.
                            if ((candidate.kindSet and 0x80000) != 0 && candidate is DelegatingNode) {
                                var delegate = candidate.delegate
                                var count = 0
                                while (delegate != null) {
                                    if ((delegate.kindSet and 0x80000) != 0) {
                                        count++
                                        if (count == 1) {
                                            candidate = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = MutableVector(arrayOfNulls<Modifier.Node>(16), 0)
                                            }
                                            if (candidate != null) {
                                                stack.add(candidate)
                                                candidate = null
                                            }
                                            stack.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                if (count == 1) {
                                    continue
                                }
                            }
                            // When nothing is stacked, the candidate becomes null and the walk
                            // moves on to the next node of the chain.
                            candidate = stack.pop()
                        }
                    }
                    current = current.parent
                }
            }
            layoutNode = layoutNode.parent
            // Each parent layout node is scanned from its tail toward its head through parent
            // links.
            current = layoutNode?.nodes?.tail
        }
        val parent = found as t2.a_2?
        if (parent == null) {
            return
        }
        val coordinates = node.requireLayoutCoordinates()
        // The bounds function uses boundsProvider's result. When boundsProvider is absent or
        // returns null, it falls back to a rectangle at the origin with the node's full size.
        parent.F(coordinates, { boundsProvider?.invoke() ?: coordinates.size.toSize().toRect() })
    }

    /**
     * Sets the text size in pixels (unit 0) to the dimension times the system font scale, with the
     * scale capped at maxFontScale. Example: a 40 px dimension with font scale 1.3 and a cap of
     * 1.1 gives 44 px; with font scale 0.9 it gives 36 px.
     */
    fun applyMaxFontScale(textView: TextView, textSizeDimen: Int, maxFontScale: FontScale) {
        val scale = textView.getResources().getConfiguration().fontScale.coerceAtMost(maxFontScale.value)
        textView.setTextSize(
            0,
            textView.getResources().getDimensionPixelSize(textSizeDimen) * scale
        )
    }

    /**
     * ambientColor is read as a bit mask. The value 2 selects RectangleShape in place of shape,
     * and the value 4 turns clipping on, but only for a positive elevation. shape must be non-null
     * when bit 2 is clear, or !! throws.
     */
    fun applyShadow(modifier: Modifier, elevation: Float, shape: f_2?, ambientColor: Int): Modifier {
        val resolvedShape: Shape
        if ((ambientColor and 2) != 0) {
            resolvedShape = RectangleShape
        } else {
            resolvedShape = shape!!
        }

        val clip: Boolean
        if ((ambientColor and 4) != 0) {
            clip = elevation.compareTo(0f) > 0
        } else {
            clip = false
        }

        val shadowColor = DefaultShadowColor
        val result: Modifier
        // With no positive elevation and no clipping, the modifier is returned unchanged.
        // Otherwise a shadow layer element is appended, with DefaultShadowColor as both the
        // ambient and the spot color.
        if ((elevation.compareTo(0f) <= 0) && !clip) {
            result = modifier
        } else {
            result = modifier.then(
                ShadowGraphicsLayerElement(
                    Dp(elevation),
                    resolvedShape,
                    clip,
                    shadowColor,
                    shadowColor
                )
            )
        }

        return result
    }

    /**
     * Rewrites a widget's first two text items to the preset for locale, but only while the widget
     * still shows a preset unchanged: its id and both lines must equal some TextPreset entry
     * exactly, with missing lines read as empty strings. When that test fails, the locale has no
     * preset with this id, or the texts already match, the same instance is returned.
     */
    fun applyLocaleOverride(widgetConfig: WidgetConfig, locale: Locale): WidgetConfig {
        val id = widgetConfig.id
        val firstText = widgetConfig.getFirstLine() ?: ""
        val secondText = widgetConfig.getSecondLine() ?: ""

        val isPreset = TextPreset.entries.any {
            it.id == id && firstText == it.firstText && secondText == it.secondText
        }
        if (!isPreset) {
            return widgetConfig
        }

        val localized = TextPreset.forLocale(locale).firstOrNull { it.id == widgetConfig.id }
            ?: return widgetConfig

        val currentFirst = widgetConfig.getFirstLine() ?: ""
        val currentSecond = widgetConfig.getSecondLine() ?: ""
        if (localized.firstText == currentFirst && localized.secondText == currentSecond) {
            return widgetConfig
        }

        // Index 0 is always made visible, while index 1 takes its visibility from the preset;
        // items past index 1 and non-text items stay as they are. Example: with items [image,
        // text], the image is kept and the text at index 1 gets the second line.
        val items = widgetConfig.items.mapIndexed { index, item ->
            if (item is TextItem) {
                when (index) {
                    0 -> item.copy(
                        text = localized.firstText,
                        fontFamily = localized.firstFontFamily,
                        textSize = localized.firstTextSize,
                        isVisible = true,
                        textColor = localized.firstTextColor
                    )
                    1 -> item.copy(
                        text = localized.secondText,
                        fontFamily = localized.secondFontFamily,
                        textSize = localized.secondTextSize,
                        isVisible = localized.secondVisible,
                        textColor = localized.secondTextColor
                    )
                    else -> item
                }
            } else {
                item
            }
        }
        return widgetConfig.copy(items = items)
    }

    /**
     * Reads the pen hovering settings key through a reflected static getter; when the getter is
     * missing or returns a non-String, the literal pen_hovering is used.
     */
    fun getPenHoveringKey(): String {
        val method = Reflector.getMethod(Settings.System::class.java, "hidden_SEM_PEN_HOVERING")
        var key: Any? = null
        if (method != null) {
            key = Reflector.invoke(null, method)
        }

        if (key is String) {
            return key
        } else {
            return "pen_hovering"
        }
    }

    fun newEmptyScatterMap(): MutableScatterMap<Any?, Any?> = MutableScatterMap()

    /**
     * Builds the controller for the case that ControllerType.ordinal maps type to: case 0 gives a
     * c0_2, and case 1 gives a g0_2 with its u and c fields set. Both cases throw
     * IllegalStateException for a null host or config, and the catch logs it and returns null, so
     * callers see only null on failure.
     */
    fun createGoToTopController(type: Int, config_: y_2?, host: a0_2?, tag: String): c0_2? {
        try {
            when (ControllerType.ordinal(type)) {
                0 -> {
                    if (host == null) {
                        throw IllegalStateException("host required")
                    } else {
                        if ((config_ == null)) {
                            throw IllegalStateException("config required")
                        } else {
                            return c0_2(host, config_)
                        }
                    }
                }
                1 -> {
                    if (host == null) {
                        throw IllegalStateException("host required")
                    }

                    if ((config_ == null)) {
                        throw IllegalStateException("config required")
                    }

                    val controller = g0_2(host, config_)
                    controller.u = false
                    controller.c = host
                    return controller
                }
                else -> {
                    // For any other case the log names type 1 as RECYCLERVIEW, type 2 as
                    // NESTEDSCROLLVIEW and anything else as null.
                    var typeName = ""
                    if (type != 1) {
                        if (type != 2) {
                            typeName = "null"
                        } else {
                            typeName = "NESTEDSCROLLVIEW"
                        }
                    } else {
                        typeName = "RECYCLERVIEW"
                    }

                    Log.e(tag, ("Unknown controller type: " + typeName))
                    return null
                }
            }
        } catch (e: Throwable) {
            Log.e(tag, "Failed to initialize GoToTopController", e)
            return null
        }
    }

    /**
     * Returns a new array two slots longer, with key and value inserted at hash and hash+1 and the
     * later elements shifted right; hash must lie between 0 and t.size. Example: t = [k0, v0, k1,
     * v1] with hash 2 gives [k0, v0, key, value, k1, v1].
     */
    fun extractBackOffice(t: Array<Any?>, hash: Int, key: Any?, value: Any?): Array<Any?> {
        val size = t.size + 2
        val result = arrayOfNulls<Any>(size)
        t.copyInto(result, 0, 0, hash)
        t.copyInto(result, hash + 2, hash, t.size)
        result[hash] = key
        result[hash + 1] = value
        return result
    }

    /**
     * Drops the two slots at index and index+1 from a copy. Example: [a, b, c, d, e, f] with index
     * 2 gives [a, b, e, f].
     */
    fun removePair(index: Int, array: Array<Any?>): Array<Any?> {
        val result = arrayOfNulls<Any>(array.size - 2)
        array.copyInto(result, 0, 0, index)
        array.copyInto(result, index, index + 2, array.size)
        return result
    }

    /**
     * Returns the typeface at the file path held in the theme_font_clock system setting. It
     * returns null when the setting is missing or empty, when d_2.D(context) is false, or when
     * loading the file throws.
     */
    fun loadThemeClockTypeface(context: Context): Typeface? {
        val fontPath = Settings.System.getString(context.getContentResolver(), "theme_font_clock")
        var typeface: Typeface? = null
        try {
            if (fontPath != null && !TextUtils.isEmpty(fontPath) && d_2.D(context)) {
                typeface = Typeface.createFromFile(fontPath)
                return typeface
            }
        } catch (e: Exception) {
            Log.e("SeslPickerBasicUtils", "Open Theme Font not found")
            return null
        }
        return typeface
    }

    /**
     * Applies the configuration's font weight adjustment to typeface. It returns null, not the
     * input, when the adjustment is undefined or zero or there is no typeface, so callers must
     * fall back themselves.
     */
    fun applyFontWeightAdjustment(
        configuration: Configuration,
        typeface: Typeface?
    ): Typeface? {
        val fontWeightAdjustment = configuration.fontWeightAdjustment
        if (Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED != fontWeightAdjustment && fontWeightAdjustment != 0 && typeface != null) {
            // The sum of the typeface weight and the adjustment is passed to c.F with 1 and 1000;
            // weight 400 with adjustment 300 gives 700. Italic style is kept.
            return Typeface.create(
                typeface,
                c.F(
                    typeface.weight + configuration.fontWeightAdjustment,
                    1,
                    1000
                ),
                typeface.isItalic
            )
        } else {
            return null
        }
    }

    /**
     * Composable wrapper for callers holding a Java Class; it converts the class to a KClass and
     * delegates to createViewModel.
     */
    @Composable
    fun <T : ViewModel> createViewModelFromClass(
        modelClass: Class<T>,
        owner: ViewModelStoreOwner,
        factory: ScopedViewModelFactory?,
        extras: CreationExtras
    ): T {
        return createViewModel(owner, modelClass.kotlin, factory, extras)
    }

    /**
     * Same as the Class-based variant, for callers that already hold a KClass.
     */
    @Composable
    fun <T : ViewModel> createViewModelFromKClass(
        modelClass: KClass<T>,
        owner: ViewModelStoreOwner,
        factory: ViewModelProvider.Factory?,
        extras: CreationExtras
    ): T {
        return createViewModel(owner, modelClass, factory, extras)
    }

    /**
     * Places the raw bits of first in the low 32 bits and ORs in second, so second needs its low
     * 32 bits clear for both parts to stay intact.
     */
    fun packFloatToLong(first: Float, second: Long): Long {
        val bits = java.lang.Float.floatToRawIntBits(first).toLong() and 0xFFFFFFFF
        return second or bits
    }

    /**
     * A fraction that is NaN or at least 1 leaves packedSize unchanged. Otherwise
     * o_2.c(packedSize) is multiplied by the fraction and passed, together with packedSize, to
     * o_2.b.
     */
    fun scaleByFraction(bytes: Float, packedSize: Long): Long {
        if (!(java.lang.Float.isNaN(bytes) || bytes >= 1.0f)) {
            return o_2.b(o_2.c(packedSize) * bytes, packedSize)
        }
        return packedSize
    }

    /**
     * Returns a copy without the element at index; index must lie within the array. Example: [a,
     * b, c] with index 1 gives [a, c].
     */
    fun removeElement(index: Int, array: Array<Any?>): Array<Any?> {
        val result = arrayOfNulls<Any>(array.size - 1)
        array.copyInto(result, 0, 0, index)
        array.copyInto(result, index, index + 1, array.size)
        return result
    }

    /**
     * start and end come from e(rect) and d(rect) and are adjusted against other's e, d and c
     * values before being packed by w1.a_2.a.
     */
    fun coerceIntersection(rect: Long, other: Long): Long {
        var start = m0_2.e(rect)
        var end = m0_2.d(rect)

        // Overlap case: other starts before rect ends, and rect starts before other ends.
        if ((m0_2.e(other) < m0_2.d(rect)) && (m0_2.e(rect) < m0_2.d(other))) {
            // If other covers rect completely, both ends collapse to other's start.
            if ((m0_2.e(other) <= m0_2.e(rect)) && (m0_2.d(rect) <= m0_2.d(other))) {
                start = m0_2.e(other)
                end = start
            } else if ((m0_2.e(rect) <= m0_2.e(other)) && (m0_2.d(other) <= m0_2.d(rect))) {
                // If rect covers other, only the end moves back by c(other).
                end -= m0_2.c(other)
            } else {
                val otherStart = m0_2.e(other)
                // In a partial overlap, when other begins after rect's start, end becomes other's
                // start. Otherwise start becomes other's start and end moves back by c(other).
                if (start >= m0_2.d(other) || otherStart > start) {
                    end = m0_2.e(other)
                } else {
                    start = m0_2.e(other)
                    end -= m0_2.c(other)
                }
            }
        } else if ((end > m0_2.e(other))) {
            // Without overlap, a range lying after other's start shifts both ends back by
            // c(other), and one lying before it is left unchanged.
            start -= m0_2.c(other)
            end -= m0_2.c(other)
        }

        return w1.a_2.a(start, end)
    }

    /**
     * The value is converted to Float first, so precision beyond Float is lost. The high half is 1
     * because 4294967296 is 1 shl 32; for example, 1.0 gives 0x13F800000.
     */
    fun packDoubleToLong(first: Double): Long {
        return packFloatToLong(first.toFloat(), 4294967296L)
    }

    /**
     * Same packing for an Int; magnitudes above 2^24 may round when converted to Float.
     */
    fun packIntToLong(first: Int): Long {
        return packFloatToLong(first.toFloat(), 4294967296L)
    }

    /**
     * Maps one hex character of either case to 0–15, for example 'b' and 'B' both give 11; any
     * other character throws IllegalArgumentException.
     */
    fun hexDigitValue(char: Char): Int = when (char) {
        in '0'..'9' -> char - '0'
        in 'a'..'f' -> char - 'a' + 10
        in 'A'..'F' -> char - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $char")
    }

    /**
     * Chooses the factory and extras. An explicit factory is used with the given extras, and an
     * owner with defaults supplies its default factory with the given extras. Any other owner gets
     * DefaultViewModelProviderFactory with empty extras.
     */
    fun <T : ViewModel> createViewModel(
        owner: ViewModelStoreOwner,
        modelClass: KClass<T>,
        factory: ViewModelProvider.Factory?,
        extras: CreationExtras
    ): T {
        val provider: ViewModelProvider
        if ((factory != null)) {
            provider = ViewModelProvider(owner.viewModelStore, factory, extras)
        } else {
            val hasDefaults = owner is HasDefaultViewModelProviderFactory
            if (hasDefaults) {
                provider = ViewModelProvider(
                    owner.viewModelStore,
                    (owner as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory,
                    extras
                )
            } else {
                val defaultFactory: ViewModelProvider.Factory
                if (hasDefaults) {
                    defaultFactory = (owner as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory
                } else {
                    defaultFactory = DefaultViewModelProviderFactory
                }

                val defaultExtras: CreationExtras
                if (hasDefaults) {
                    defaultExtras = (owner as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
                } else {
                    defaultExtras = CreationExtras.Empty
                }

                provider = ViewModelProvider(owner.viewModelStore, defaultFactory, defaultExtras)
            }
        }

        val qualifiedName = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The key is the DefaultKey prefix plus the qualified name, the same key
        // ViewModelProvider.get uses for a class, so repeated calls for one owner and class return
        // the stored instance. Local and anonymous classes have no qualified name and are rejected
        // just above.
        return provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName, modelClass)
    }

}
