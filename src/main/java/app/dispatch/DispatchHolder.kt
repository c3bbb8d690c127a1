/*
 * Forwards many unrelated callback interfaces to one object, and which calls are valid depends on
 * what the chosen constructor stored in target. Most methods cast target to one expected type and
 * pass the call on: scroll-view queries and posts, package-policy toggles, menu and
 * activity-result routing, widget export, search input, Parcel writes and image memory-cache work.
 * A method whose cast does not match the stored target throws ClassCastException, so each instance
 * serves only the methods that fit how it was built. newCacheKey builds the keys that
 * getCacheValue later reads, and both reach the cache through the ImageLoaderCore held in target.
 */
package app.dispatch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Parcel
import android.util.Log
import android.view.ViewGroupOverlay
import android.widget.Magnifier
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.core.widget.a0_2
import androidx.lifecycle.e1_2
import androidx.lifecycle.h1_2
import app.activityresult.ActivityResultData
import app.activityresult.ActivityResultListener
import app.animation.AnimatedFloatHolder
import app.blur.BlurElevationPolicy
import app.camera.RenneTiaUris
import app.camera.JsonSerializersSetup
import app.compat.CompatDelegate
import app.compose.surface.ContentColorLocals
import app.compose.surface.RippleConfig
import app.compose.surface.RippleLocals
import app.compose.surface.RippleNode
import app.emoji.EmojiLoader
import app.emoji.state.EmojiInitCallback
import app.emoji.state.FixedBooleanState
import app.graphics.ConstantBiFunction
import app.image.key.KeyerImpl
import app.image.memory.CacheKey
import app.image.memory.CachedValue
import app.image.memory.MemoryCacheImpl
import app.image.memory.WeakValue
import app.image.request.ImageOptionKeys
import app.image.request.ImageRequest
import app.image.request.ImageRequestKeys
import app.image.request.RequestOptions
import app.image.size.ImageSize
import app.image.size.PixelDimension
import app.image.size.PrecisionMode
import app.image.size.ScaleMode
import app.matrix.ColorSource
import app.util.ColorValue
import app.menu.MenuModel
import app.menu.MenuPresenterListener
import app.model.WidgetConfig
import app.node.NodeLocals
import app.picker.PickerApp
import app.resultcallback.ResultCallback
import app.notice.ResultScreen
import app.runtime.RuntimeStates
import app.runtime.ValueState
import app.search.QueryListener
import app.selection.SelectAllListener
import app.state2.BitmapImage
import app.state2.EventTracker
import app.state2.ExtrasAccess
import app.state2.ImageLoaderCore
import app.state2.LoadedImage
import app.state2.ResourceUri
import app.support.ViewModelAccess
import app.text.CollapsingTextRenderer
import app.text.FontApplier
import app.textview.TextViewHelper
import app.unit.TextUnitTypes
import app.unit.TextUnits
import app.util.DefaultExtras
import app.util.FloatSpec
import app.util.IndexedAnimations
import app.util.SpringFloatSpec
import app.util.VectorValues
import app.widget.config.WidgetConfigRepository
import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity
import com.samsung.android.gtscell.data.GtsEmbeddedItemBuilder
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemBuilder
import com.samsung.android.gtscell.data.GtsSupplier
import com.samsung.android.almenex.view.PackagePolicySettingsBase
import java.io.FileNotFoundException
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass
import ui.task.FragmentController
import ui.task.FragmentHost
import ui.task.LaunchedFragmentInfo
import ui.task.PathConverter

@Suppress("UNCHECKED_CAST")
class DispatchHolder : a0_2, ColorSource, SelectAllListener, GtsSupplier<GtsItemBuilder, GtsItem>,
    androidx.picker.widget.b_2, FontApplier, QueryListener, IndexedAnimations,
    ActivityResultListener<ActivityResultData>, MenuPresenterListener, ResultCallback<String> {

    /**
     * Each constructor sets this tag once. Of the methods shown, only get(index) reads it, using
     * 17 to tell a spring-spec array from a single spec.
     */
    @JvmField
    val kind: Int

    /**
     * Every method casts this object and forwards to it. The constructors that take no explicit
     * target build or wrap one themselves.
     */
    @JvmField
    var target: Any? = null

    /**
     * The tag is set and target stays null, so any forwarding method called on this instance fails
     * its cast.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * This general path lets the caller pair any target with its own kind. No other constructor
     * stores a Parcel, NestedScrollView, PackagePolicySettingsBase, Magnifier or the other
     * forwarded types.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Only the config is kept, as target. get(builder) later serializes it.
     */
    constructor(repository: WidgetConfigRepository, config: WidgetConfig) {
        kind = 6
        target = config
    }

    constructor() {
        kind = 12
        target = AnimatedFloatHolder()
    }

    /**
     * This takes a snapshot. Later changes to options.a do not show through, and the stored map
     * rejects writes.
     */
    constructor(options: com.bumptech.glide.f_2) {
        kind = 11
        target = Collections.unmodifiableMap(HashMap(options.a))
    }

    /**
     * The loader stored here is the one newCacheKey and getCacheValue cast target back to.
     */
    constructor(imageLoader: ImageLoaderCore, processor: RequestProcessor) {
        kind = 15
        target = imageLoader
    }

    /**
     * The policy argument is not stored. The instance gets kind 20 and a fresh
     * AnimatedFloatHolder.
     */
    constructor(blurElevationPolicy: BlurElevationPolicy) {
        kind = 20
        target = AnimatedFloatHolder()
    }

    constructor(initial: Boolean) {
        kind = 0
        target = AtomicBoolean(initial)
    }

    /**
     * ViewModelAccess is built once here, from the store, the factory and the default extras
     * together.
     */
    constructor(store: h1_2, factory: e1_2, defaultCreationExtras: DefaultExtras) {
        kind = 2
        target = ViewModelAccess(store, factory, defaultCreationExtras)
    }

    constructor(view: TextView) {
        kind = 14
        target = TextViewHelper(view)
    }

    /**
     * For example, a VectorValues of size 2 yields two SpringFloatSpec that share damping and
     * stiffness but each take their own threshold. get(i) then returns the i-th one.
     */
    constructor(damping: Float, stiffness: Float, thresholds: VectorValues) {
        kind = 17
        val count = thresholds.size()
        // One spring spec per vector component.
        target = Array(count) { i -> SpringFloatSpec(damping, stiffness, thresholds.get(i)) }
    }

    // Writes the unit type as a byte, followed by the value unless the type is 0.
    fun writeTextUnit(unit: Long) {
        // The type 1 shl 32 (4294967296) gets code 1 and 2 shl 32 (8589934592) gets code 2. A unit
        // whose type is 4294967296 writes byte 1 and then the float from TextUnits.valueOf.
        val type = TextUnits.typeOf(unit)
        var typeCode = 0
        if (!TextUnitTypes.equalsType(type, 0L)) {
            if (TextUnitTypes.equalsType(type, 4294967296L)) {
                typeCode = 1
            } else if (TextUnitTypes.equalsType(type, 8589934592L)) {
                typeCode = 2
            }
        }
        writeByte(typeCode.toByte())
        // Type 0 writes only the byte, so a reader that sees it must not expect a float.
        if (!TextUnitTypes.equalsType(TextUnits.typeOf(unit), 0L)) {
            writeFloat(TextUnits.valueOf(unit))
        }
    }

    /**
     * One value is applied to every package: each pending entry is overwritten with it, then the
     * whole map is copied into changedStates.
     */
    override fun onSelectAllChanged(selected: Boolean) {
        val view = target as PackagePolicySettingsBase
        val value = view.toPolicyValue(selected)
        val map = view.pendingStates
        map.replaceAll(ConstantBiFunction(value))
        view.changedStates.putAll(map)
        // When message 1 is not already queued, message 2 is posted to the view's handler after
        // 1000 ms.
        if (!view.handler.hasMessages(1)) {
            view.handler.sendEmptyMessageDelayed(2, 1000L)
        }
    }

    // Returns the cached value only when it still suits the requested size and precision.
    fun getCacheValue(request: ImageRequest, key: CacheKey, size: ImageSize, scale: ScaleMode): CachedValue? {
        val policy = request.memoryCachePolicy
        val precision = request.precision
        // With reads disabled, the method returns null without touching the cache at all.
        if (policy.readEnabled) {
            val cache = (target as ImageLoaderCore).options.memoryCacheLazy.value as MemoryCacheImpl?
            var found: CachedValue? = null
            if (cache != null) {
                // Strong entries are checked first. The weak entries for the key are scanned only
                // on a miss.
                synchronized(cache.lock) {
                    found = cache.strongCache.get(key)
                    if (found == null) {
                        val weakCache = cache.weakCache
                        // One key can hold several weak entries. The first one whose image is
                        // still reachable wins, and cleared references are skipped.
                        val list = (weakCache.entries as LinkedHashMap<Any?, Any?>)[key] as ArrayList<*>?
                        found = null
                        if (list != null) {
                            val count = list.size
                            for (i in 0 until count) {
                                val entry = list[i] as WeakValue
                                val image = entry.imageRef.get() as LoadedImage?
                                val candidate = if (image != null) {
                                    CachedValue(image, entry.extras)
                                } else {
                                    null
                                }
                                if (candidate != null) {
                                    found = candidate
                                    break
                                }
                            }
                            // cleanUp runs only after the scan of a key that had a weak list.
                            weakCache.cleanUp()
                        }
                    }
                    val current = found
                    // A non-shareable image is evicted from both caches under the same lock, so
                    // later lookups miss it. The value found now still goes through the checks
                    // below and may be returned this time.
                    if (current != null && !current.image.isShareable()) {
                        synchronized(cache.lock) {
                            cache.strongCache.remove(key)
                            (cache.weakCache.entries as LinkedHashMap<Any?, Any?>).remove(key)
                        }
                    }
                }
            }
            val cached = found
            if (cached != null) {
                val image = cached.image
                val bitmapImage = if (image is BitmapImage) image else null
                var valid = false
                // Leaving this block early keeps valid false, which makes the method return null.
                run check@{
                    if (bitmapImage != null) {
                        val config = bitmapImage.bitmap.config
                        // A null bitmap config counts as ARGB_8888. When com.bumptech.glide.d_2.C
                        // accepts the config and the request's allowHardware extra is false, the
                        // entry is rejected.
                        if (com.bumptech.glide.d_2.C(config ?: Bitmap.Config.ARGB_8888)
                            && !(ExtrasAccess.fromRequest(request, ImageRequestKeys.allowHardware) as Boolean)
                        ) {
                            return@check
                        }
                    }
                    // newCacheKey adds "coil#size" when transformations are present. Such an entry
                    // matches only the identical size string, with no ratio tolerance.
                    val sizeTag = key.extras["coil#size"] as String?
                    if (sizeTag != null) {
                        if (sizeTag == size.toString()) {
                            valid = true
                        }
                    } else {
                        val sampledValue = cached.extras["coil#is_sampled"]
                        val sampled = if (sampledValue is Boolean) sampledValue else null
                        // The ratio check runs for sampled entries, and for any concrete size
                        // whose precision is not INEXACT. An unsampled entry with ORIGINAL size or
                        // INEXACT precision is accepted as it is.
                        if ((sampled ?: false)
                            || size != ImageSize.ORIGINAL && precision != PrecisionMode.INEXACT
                        ) {
                            val width = image.width()
                            val height = image.height()
                            // The maxBitmapSize limit caps only bitmap images. Other images are
                            // bounded by the request alone.
                            val maxSize = if (image is BitmapImage) {
                                ExtrasAccess.fromRequest(request, ImageOptionKeys.maxBitmapSize) as ImageSize
                            } else {
                                ImageSize.ORIGINAL
                            }
                            val requestedWidth = size.width
                            val requestedWidthPx = if (requestedWidth is PixelDimension) requestedWidth.px else Int.MAX_VALUE
                            val maxWidth = maxSize.width
                            // The target width is the smaller of the requested and maximum widths.
                            // A dimension that is not a PixelDimension counts as Int.MAX_VALUE.
                            val minWidth = Math.min(
                                requestedWidthPx,
                                if (maxWidth is PixelDimension) maxWidth.px else Int.MAX_VALUE
                            )
                            val requestedHeight = size.height
                            val requestedHeightPx = if (requestedHeight is PixelDimension) requestedHeight.px else Int.MAX_VALUE
                            val maxHeight = maxSize.height
                            val minHeight = Math.min(
                                requestedHeightPx,
                                if (maxHeight is PixelDimension) maxHeight.px else Int.MAX_VALUE
                            )
                            var ratio = minWidth.toDouble() / width
                            val heightRatio = minHeight.toDouble() / height
                            // FIT is used whenever either target side is unbounded.
                            val scaleOrdinal = (if (minWidth != Int.MAX_VALUE && minHeight != Int.MAX_VALUE) scale else ScaleMode.FIT)
                                .ordinal
                            val difference: Int
                            // Example: a cached 200x100 image with a 100x100 target gives ratio
                            // 0.5 and heightRatio 1.0. Ordinal 0 takes the larger ratio, so
                            // difference is |100-100| = 0 and the entry is valid. Ordinal 1 takes
                            // the smaller ratio, so difference is |100-200| = 100 with ratio 0.5,
                            // and precision decides.
                            if (scaleOrdinal != 0) {
                                if (scaleOrdinal != 1) {
                                    throw NoWhenBranchMatchedException()
                                }
                                if (ratio < heightRatio) {
                                    difference = Math.abs(minWidth - width)
                                } else {
                                    difference = Math.abs(minHeight - height)
                                    ratio = heightRatio
                                }
                            } else if (ratio > heightRatio) {
                                difference = Math.abs(minWidth - width)
                            } else {
                                difference = Math.abs(minHeight - height)
                                ratio = heightRatio
                            }
                            // A difference of up to 1 pixel counts as a match under any precision.
                            if (difference > 1) {
                                // Precision ordinal 0 needs ratio exactly 1.0. Ordinal 1 accepts
                                // ratio <= 1.0, which means the cached side is at least as large
                                // as the target side. Any other ordinal throws.
                                val precisionOrdinal = precision.ordinal
                                if (precisionOrdinal != 0) {
                                    if (precisionOrdinal != 1) {
                                        throw NoWhenBranchMatchedException()
                                    }
                                    if (ratio <= 1.0) {
                                        valid = true
                                    }
                                } else if (ratio == 1.0) {
                                    valid = true
                                }
                            } else {
                                valid = true
                            }
                        } else {
                            valid = true
                        }
                    }
                }
                if (valid) {
                    return cached
                }
            }
        }
        return null
    }

    fun emojiLoadedState(): ValueState {
        val loader = EmojiLoader.get()
        // A load state of 1 yields a fixed true state, and no callback is registered.
        if (loader.loadState() == 1) {
            return FixedBooleanState(true)
        }
        val state = RuntimeStates.mutableStateOf(java.lang.Boolean.FALSE)
        // Otherwise the caller gets a false mutable state, and an EmojiInitCallback holding that
        // state and this holder is registered with the loader.
        loader.registerInitCallback(EmojiInitCallback(state, this))
        return state
    }

    // Width in the upper 32 bits, height in the lower 32 bits.
    fun magnifierSize(): Long {
        val magnifier = target as Magnifier
        // The height is masked so that its sign extension cannot overwrite the width bits. Width 3
        // and height 5 pack to 0x0000000300000005.
        return magnifier.width.toLong() shl 32 or (magnifier.height.toLong() and 0xffffffffL)
    }

    // Builds the memory cache key from the first registered keyer that accepts the data.
    fun newCacheKey(request: ImageRequest, data: Any, options: RequestOptions, tracker: EventTracker): CacheKey? {
        val extras = request.memoryCacheKeyExtras
        // keyers holds (KeyerImpl, KClass) pairs, scanned in order.
        val keyers = (target as ImageLoaderCore).components.keyers
        val count = keyers.size
        var i = 0
        var key: String?
        while (true) {
            if (i >= count) {
                key = null
                break
            }
            val pair = keyers[i] as Pair<*, *>
            val keyer = pair.component1() as KeyerImpl
            // A keyer counts only when data is an instance of its class and it produces a non-null
            // key. A null key moves the scan on to the next pair.
            if ((pair.component2() as KClass<*>).isInstance(data)) {
                key = when (keyer.type) {
                    0 -> {
                        val uri = data as ResourceUri
                        if (uri.scheme == "android.resource") {
                            val text = uri.toString()
                            val configuration = options.context.resources.configuration
                            text + ":" + (configuration.uiMode and 0x30)
                        } else {
                            null
                        }
                    }
                    1 -> {
                        val uri = data as ResourceUri
                        val scheme = uri.scheme
                        // A URI with a non-file scheme, or with no path, is refused.
                        if (scheme != null && scheme != "file" || uri.path == null) {
                            null
                        } else if (uri.scheme == "file"
                            && ExtrasAccess.pathSegments(uri).firstOrNull() == "android_asset"
                            || !(ExtrasAccess.fromOptions(options, ImageOptionKeys.lastModifiedInKey) as Boolean)
                        ) {
                            null
                        } else {
                            val path = ExtrasAccess.filePath(uri)
                            if (path != null) {
                                val fileStore = options.fileStore
                                val filePath = PathConverter.toPath(path)
                                // A missing file throws FileNotFoundException out of this method
                                // instead of falling through to the next keyer.
                                val metadata = fileStore.metadataOrNull(filePath)
                                    ?: throw FileNotFoundException("no such file: $filePath")
                                val lastModified = metadata.lastModifiedMillis as Long?
                                "$uri-$lastModified"
                            } else {
                                null
                            }
                        }
                    }
                    else -> (data as ResourceUri).text
                }
                if (key != null) {
                    break
                }
            }
            i++
        }
        if (key == null) {
            return null
        }
        // With transformations, the key also carries the requested size. getCacheValue then
        // accepts only an exact size match.
        if (!(ExtrasAccess.fromRequest(request, ImageOptionKeys.transformations) as List<*>).isEmpty()) {
            val map = extras.toMutableMap()
            map["coil#size"] = options.size.toString()
            return CacheKey(key, map)
        }
        return CacheKey(key, extras)
    }

    fun refreshHostFragments() {
        (target as FragmentHost).fragmentManager.refresh()
    }

    /**
     * This and the other NestedScrollView methods read from the scroll view or post to it, so they
     * need an instance built with that view as target.
     */
    override fun a(): Int = (target as NestedScrollView).height

    override fun b(): Int = (target as NestedScrollView).width

    override fun onMenuClosed(menu: MenuModel, allMenusAreClosing: Boolean) {
        (target as CompatDelegate).closeActionMenu(menu)
    }

    override fun d(runnable: Runnable) {
        (target as NestedScrollView).removeCallbacks(runnable)
    }

    // 16L marks an unset color; fall back to the ripple configuration, then the content color.
    override fun currentColor(): Long {
        val node = target as RippleNode
        val color = node.colorSource.currentColor()
        if (color != 16L) {
            return color
        }
        val config = NodeLocals.currentValueOf(node, RippleLocals.rippleConfiguration) as RippleConfig?
        if (config != null) {
            val configColor = config.color
            if (configColor != 16L) {
                return configColor
            }
        }
        // The content color is the last fallback, and it is returned even if it is 16L too.
        return (NodeLocals.currentValueOf(node, ContentColorLocals.contentColor) as ColorValue).value
    }

    override fun f(runnable: androidx.core.widget.b_2, delayMillis: Long) {
        (target as NestedScrollView).postDelayed(runnable, delayMillis)
    }

    override fun onActivityResult(result: ActivityResultData) {
        val manager = target as FragmentController
        // pollLast takes the most recently launched entry and removes it, even when its fragment
        // is then not found.
        val info = manager.launchedFragments.pollLast() as LaunchedFragmentInfo?
        if (info == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
            return
        }
        val who = info.who
        val requestCode = info.requestCode
        val fragment = manager.fragmentStore.findFragmentByWho(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
            return
        }
        // The fragment gets the request code recorded at launch, together with the result code and
        // data.
        fragment.onActivityResult(requestCode, result.resultCode, result.data)
    }

    override fun get(builder: GtsItemBuilder): GtsItem {
        val config = target as WidgetConfig
        // A failed encode is logged, and the text becomes "". The export still goes ahead with
        // whatever images exist.
        val encoded = runCatching {
            JsonSerializersSetup.json.encode(WidgetConfig.serializer(), config)
        }
        val error = encoded.exceptionOrNull()
        if (error != null) {
            Log.e("FS.WidgetConfigDataStoreImpl", "Failed to encode widget config to JSON", error)
        }
        val text = encoded.getOrDefault("")
        val background = config.background
        var thumbnailItem: GtsItem? = null
        val backgroundItem: GtsItem?
        if (background != null) {
            // Each optional image becomes its own embedded item, under the key "BG" or "THUMB".
            val itemBuilder = GtsEmbeddedItemBuilder()
            itemBuilder.setUri("BG", RenneTiaUris.toUri(background))
            backgroundItem = itemBuilder.build()
        } else {
            backgroundItem = null
        }
        val thumbnail = config.thumbnail
        if (thumbnail != null) {
            val itemBuilder = GtsEmbeddedItemBuilder()
            itemBuilder.setUri("THUMB", RenneTiaUris.toUri(thumbnail))
            thumbnailItem = itemBuilder.build()
        }
        // The builder gets the text and revision 2 first, then the background before the
        // thumbnail.
        builder.setText(text)
        builder.setRevision(2)
        if (backgroundItem != null) {
            builder.addEmbeddedItem(backgroundItem)
        }
        if (thumbnailItem != null) {
            builder.addEmbeddedItem(thumbnailItem)
        }
        return builder.build()
    }

    override fun getContext(): Context = (target as NestedScrollView).mContext

    override fun h() {
        // A b_2 built with this holder and 1 is posted to the scroll view through l.
        l(androidx.core.widget.b_2(this, 1))
    }

    override fun i(): Boolean = false

    override fun j() {
        (target as NestedScrollView).playSoundEffect(0)
    }

    /**
     * "  ab " becomes "ab". Null, empty or all-blank input is passed on as null.
     */
    override fun onQueryChanged(query: String?) {
        val viewModel = (target as CoverJalroNexSettingsActivity).viewModel
        val text = query ?: ""
        val searchQuery = viewModel.searchQuery
        val trimmed = text.trim()
        searchQuery.j(if (trimmed.isEmpty()) null else trimmed)
    }

    override fun l(runnable: Runnable) {
        (target as NestedScrollView).post(runnable)
    }

    override fun onQuerySubmitted(query: String?): Boolean {
        val activity = target as CoverJalroNexSettingsActivity
        // The submitted text is ignored. Search mode is switched off and true is returned.
        activity.updateSearchMode(false)
        return true
    }

    override fun n() {
        val view = target as NestedScrollView
        // The top edge glow absorbs a velocity of 10000, and invalidate makes it redraw.
        view.mEdgeGlowTop.onAbsorb(10000)
        view.invalidate()
    }

    override fun applyFont(typeface: Typeface) {
        val renderer = target as CollapsingTextRenderer
        // The title is recalculated only when setCollapsedTypeface reports that it changed.
        if (renderer.setCollapsedTypeface(typeface)) {
            renderer.recalculate(false)
        }
    }

    override fun onResult(result: String) {
        // The result string is unused. State is updated before the screen is finished.
        val screen = target as ResultScreen
        screen.updateState()
        screen.finishScreen()
    }

    override fun p(): ViewGroupOverlay = (target as NestedScrollView).overlay

    override fun q(): Int = (target as NestedScrollView).paddingRight

    override fun r(item: PickerApp, checked: Boolean) {
        val view = target as PackagePolicySettingsBase
        // This works like onSelectAllChanged but for a single package. An item with a null key
        // changes nothing.
        val value = view.toPolicyValue(checked)
        val key = item.key
        if (key != null) {
            view.pendingStates.replace(key, value)
            view.changedStates.put(key, value)
            // While message 1 is queued, further toggles only update the maps, so several changes
            // within the 1000 ms share one message.
            if (!view.handler.hasMessages(1)) {
                view.handler.sendEmptyMessageDelayed(1, 1000L)
            }
        }
    }

    override fun s(): Boolean = (target as NestedScrollView).canScrollUp()

    override fun t(): Boolean = (target as NestedScrollView).canScrollDown()

    override fun u(): Int = (target as NestedScrollView).paddingLeft

    override fun v(location: IntArray) {
        (target as NestedScrollView).getLocationInWindow(location)
    }

    override fun w(): Int = (target as NestedScrollView).scrollY

    override fun onSubMenuOpened(menu: MenuModel): Boolean {
        // With no window callback the notice is skipped, but true is still returned.
        val callback = (target as CompatDelegate).window.callback
        // 108 is the support action bar feature id.
        callback?.onMenuOpened(108, menu)
        return true
    }

    /**
     * writeByte and writeFloat need a Parcel target. writeTextUnit writes through them.
     */
    fun writeByte(value: Byte) {
        (target as Parcel).writeByte(value)
    }

    fun writeFloat(value: Float) {
        (target as Parcel).writeFloat(value)
    }

    /**
     * Kind 17 indexes the spring-spec array. Any other kind returns target itself as one FloatSpec
     * for every index.
     */
    override fun get(index: Int): FloatSpec = when (kind) {
        17 -> (target as Array<SpringFloatSpec>)[index]
        else -> target as FloatSpec
    }
}
