/*
 * Packs many unrelated callback roles into one class: each instance keeps an int kind and an
 * untyped target, and each interface method casts target to the type it needs. An instance
 * therefore only works through the methods that match how it was built, and a mismatched target
 * makes the cast throw. kind picks the branch inside apply, build, toString and the single-Int
 * constructor. The other methods act on whatever target holds. Roles include paging a ViewPager2,
 * sorting or pairing values, building jobs and loaders, and copying a stream to a file with a
 * pooled buffer. The checkbox callback keeps AppsLauncherSettingsFragment's appCache, appList and
 * view model in step.
 */
package app.cover.launcher

import accessibility.NodeInfo
import accessibility.NodeProvider
import accessibility.ViewCommand
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ScrollFeedbackProvider
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillManager
import androidx.lifecycle.e0_2
import androidx.picker.widget.a_2
import androidx.picker.widget.b_2
import androidx.picker.widget.q_2
import androidx.viewpager2.widget.ViewPager2
import bufferpool.BufferPool
import cache.BoundedCache
import callbacks.ToggleListener
import checks.StateChecks
import com.samsung.android.coverstar.ui.apps.AppsLauncherSettingsFragment
import com.samsung.android.coverstar.view.CoverLauncherAppPickerActivity
import disposables.Releasable
import encoding.DataEncoder
import encoding.EncodeOptions
import engine.Job
import engine.JobFactory
import engine.JobListener
import entity.AppInfo
import executor.TaskExecutor
import functions.Filter
import functions.ItemConsumer
import functions.MapFunction
import functions.PairFunction
import helpers.ReleasableHelper
import loaders.AssetFetcherFactory
import loaders.AssetLoader
import loaders.CachedLoader
import loaders.Loader
import loaders.LoaderCache
import loaders.LoaderFactory
import loaders.LoaderRegistry
import loaders.UriFetcherFactory
import loaders.UriLoader
import mapping.ValueMapper
import nodes.NodeOrdering
import nodes.NodeSet
import nodes.TreeNode
import objects.NullChecks
import operators.DelayObserver
import operators.LimitedSource
import pager.PageAccessibilityHelper
import pickermodel.AppComponentKey
import pools.InstanceFactory
import positions.FixedPosition
import positions.OffsetPosition
import positions.Position
import positions.PositionSource
import reactive.Source
import reactive.TaskScheduler
import recycler.ListChangeCallback
import recycler.RecyclerAdapter
import remote.RemoteLoader
import support.ObjectPool
import timing.TimedValue
import app.util3.AppItem
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * One handler object whose behaviour is selected by [kind].
 */
class MultiTypeHandler : b_2, MapFunction, Filter, InstanceFactory, ItemConsumer, ViewCommand, LoaderFactory,
    AssetFetcherFactory, DataEncoder, UriFetcherFactory, a_2, ListChangeCallback, ToggleListener {
    /**
     * Values read by the code: 1, 3 and 4 in apply; 20, 21 and 23 in build; 13, 21 and 27 when
     * constructing; 6 in toString. The other constructors fix 4, 10 and 28.
     */
    val kind: Int
    /**
     * Cast to a different type by each method, so it must hold the type matching the method a
     * caller will use.
     */
    var target: Any? = null

    /**
     * flag is not stored and target stays null, so target must be assigned before any method that
     * casts it is called.
     */
    constructor(kind: Int, flag: Boolean) : super() {
        this.kind = kind
    }

    override fun onToggled(enabled: Boolean) {}

    /**
     * The next index comes from the pager passed in, but the move goes through the helper's own
     * pager and only when its z check passes. The result is true either way.
     */
    override fun perform(view: View?): Boolean {
        val pager = view as ViewPager2
        val helper = target as PageAccessibilityHelper
        val nextItem = pager.currentItem + 1
        val boundPager = helper.viewPager as ViewPager2
        if (boundPager.z) {
            boundPager.d(nextItem)
        }
        return true
    }

    override fun accept(value: Any?) {
        val resource = value as Releasable
        val observer = target as DelayObserver
        ReleasableHelper.assign(observer, resource)
    }

    /**
     * The cast to an array needs exactly two elements; e.g. a three-element array throws with
     * "Array of size 2 expected but got 3".
     */
    override fun apply(input: Any?): Any? {
        when (kind) {
            1 -> {
                val args = input as Array<Any?>
                if (args.size != 2) {
                    throw IllegalArgumentException("Array of size 2 expected but got " + args.size)
                }
                return (target as PairFunction).apply(args[0], args[1])
            }
            3 -> {
                val list = input as MutableList<Any?>
                // Sorts the caller's list in place with the target comparator and returns that
                // same list, so the input must be mutable.
                Collections.sort(list, target as Comparator<Any?>)
                return list
            }
            4 -> {
                val unit = target as TimeUnit
                // Stamps the value with TaskScheduler.now in the unit held in target, which the
                // TimeUnit constructor sets.
                return TimedValue(input, TaskScheduler.now(unit), unit)
            }
            else -> {
                // The target maps each item to a source, which must not be null. Because of
                // defaultIfEmpty, the original item is still emitted when that source emits
                // nothing.
                val source = (target as MapFunction).apply(input)
                NullChecks.requireNonNull(source, "The itemDelay returned a null ObservableSource")
                return LimitedSource(source as Source, 1L, 2).map(ValueMapper(input, 1)).defaultIfEmpty(input)
            }
        }
    }

    override fun test(dataHandler: Any?): Boolean {
        // Class.isInstance returns false for null, so null input never passes.
        return (target as Class<*>).isInstance(dataHandler)
    }

    /**
     * Each call builds a new Job from the factory's four executors, two listeners and pool.
     */
    override fun copyState(): Any {
        val factory = target as JobFactory
        return Job(
            factory.diskCacheExecutor as TaskExecutor,
            factory.sourceExecutor as TaskExecutor,
            factory.sourceUnlimitedExecutor as TaskExecutor,
            factory.animationExecutor as TaskExecutor,
            factory.jobListener as JobListener,
            factory.resourceListener as JobListener,
            factory.pool as ObjectPool
        )
    }

    override fun openUriFetcher(path: Uri?): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.a_2(target as ContentResolver, path, 1)
    }

    constructor(group: ViewGroup) : super() {
        kind = 10
        target = ScrollFeedbackProvider.createProvider(group)
    }

    /**
     * Returns the chosen package to the caller of CoverLauncherAppPickerActivity with RESULT_OK.
     * The slot index is added only when it is 0 or more, and the activity is finished before
     * returning false.
     */
    override fun z(view: View?, data: AppComponentKey): Boolean {
        val intent = Intent()
        intent.putExtra("key_package_name", data.packageName)
        val picker = target as q_2
        val index = (picker.b as CoverLauncherAppPickerActivity).appItemIndex
        if (index >= 0) {
            intent.putExtra("key_app_item_index", index)
        }
        (picker.b as CoverLauncherAppPickerActivity).setResult(
            Activity.RESULT_OK,
            intent
        )
        (picker.b as CoverLauncherAppPickerActivity).finish()
        return false
    }

    constructor(mAdapter: RecyclerAdapter) : super() {
        kind = 28
        target = mAdapter
    }

    fun getBrowserRoot(virtualViewId: Int): NodeInfo? {
        return null
    }

    /**
     * Checkbox callback for the settings fragment. Checking records the app's position in appList,
     * adds it to the view model and passes the last selected index to the preview. Unchecking
     * removes the app's first matching preview item.
     */
    override fun r(info: AppComponentKey, isChecked: Boolean) {
        val fragment = target as AppsLauncherSettingsFragment
        val packageName = info.packageName
        val userId = info.userId
        Log.d("COVER_STAR", "setOnCheckedChangeListener: " + isChecked + " " + packageName + " " + userId)
        AppsLauncherSettingsFragment.appCache[packageName + userId] =
            if (isChecked) AppsLauncherSettingsFragment.appList.map { it.appInfo() }.indexOf(info) else -1
        if (isChecked) {
            fragment.run {
                viewModel.addApp(info.packageName, info.userId)
                val result = viewModel.selectedApps.d() as List<*>?
                result?.let {
                    // With three selected apps this passes 2, the index of the app just added.
                    binding.previewContainer.previewBinding.J0(it.size - 1)
                }
            }
        } else {
            fragment.run {
                val items = viewModel.previewItems
                val currentList = items.d() as List<*>?
                currentList?.toMutableList()?.let { list ->
                    var found: AppItem? = null
                    // Matches on both package name and user id, so the same package under another
                    // user is left alone.
                    for (item in list) {
                        val candidate = item as AppItem
                        if ((candidate.info as AppInfo).packageName == packageName &&
                            (candidate.info as AppInfo).userId == userId
                        ) {
                            found = candidate
                            break
                        }
                    }
                    if (found != null) {
                        (found.checkedState as e0_2).j(false)
                        list.remove(found)
                        // distinct() keeps the first occurrence of each item in order; if no item
                        // matched, nothing is posted.
                        items.j(list.distinct())
                    }
                }
            }
        }
    }

    fun performCustomAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    fun removeNode(node: TreeNode): Boolean {
        if (!node.isAttached()) {
            // Checks that the node is attached before the set is touched; the same check guards
            // addNode.
            StateChecks.fail("DepthSortedSet.remove called on an unattached node")
        }
        // The NodeSet target comes from the single-Int constructor for kinds other than 13, 21 and
        // 27.
        return (target as NodeSet).remove(node)
    }

    fun addNode(node: TreeNode) {
        if (!node.isAttached()) {
            StateChecks.fail("DepthSortedSet.add called on an unattached node")
        }
        (target as NodeSet).add(node)
    }

    override fun createAssetFetcher(assets: AssetManager?, path: String?): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.k_2(assets, path, 0)
    }

    fun notifyViewVisibility(view: View?, virtualId: Int, isVisible: Boolean) {
        (target as AutofillManager).notifyViewVisibilityChanged(view, virtualId, isVisible)
    }

    /**
     * Copies the whole stream to the file through a 65536-byte buffer borrowed from the target
     * pool. The result is true only if every write and the close succeed; an IOException is logged
     * and gives false. The input stream is never closed here.
     */
    override fun writeStreamToFile(
        data: Any?,
        file: File,
        options: EncodeOptions?
    ): Boolean {
        val stream = data as InputStream
        val byteArrayPool = target as BufferPool
        val buffer = byteArrayPool.get(65536, ByteArray::class.java) as ByteArray
        var success = false
        var os: OutputStream? = null
        try {
            os = FileOutputStream(file)
            var n: Int
            // read returns -1 at end of stream, which ends the loop; each chunk writes exactly the
            // n bytes read.
            while (-1 != stream.read(buffer).also { n = it }) {
                os.write(buffer, 0, n)
            }
            os.close()
            success = true
        } catch (e: IOException) {
            // 3 is Log.DEBUG, so the failure is logged only when debug logging is enabled for this
            // tag.
            if (Log.isLoggable(
                    "StreamEncoder",
                    3
                )
            ) {
                Log.d(
                    "StreamEncoder",
                    "Failed to encode data onto the OutputStream",
                    e
                )
            }
        } finally {
            try {
                // Covers the path where the write failed before the earlier close ran.
                os?.close()
            } catch (e: IOException) {
                // Do nothing.
            }
            // Runs on success and failure alike, so the borrowed buffer always returns to the
            // pool.
            byteArrayPool.put(buffer)
        }
        return success
    }

    override fun moveItem(fromPosition: Int, toPosition: Int) {
        (target as RecyclerAdapter).notifyItemMoved(fromPosition, toPosition)
    }

    fun onSessionEvent(virtualViewId: Int, info: NodeInfo?, extraDataKey: String?, arguments: Bundle?) {}

    fun getRootOfPackage(focus: Int): NodeInfo? = null

    override fun onItemRangeInserted(position: Int, count: Int) {
        (target as RecyclerAdapter).run {
            notifyItemRangeInserted(position, count)
            // Counts are read after the notification. Example: inserting at position 4 to give 5
            // items matches 5 - 1 and rebinds item 3.
            var itemCount = getItemCount()
            // Rebinds the previous last item when the change hits the end of the list
            if (itemCount - 1 == position) {
                itemCount -= 2
                if (itemCount >= 0) {
                    notifyItemRangeChanged(itemCount, 1)
                }
            }
        }
    }

    override fun onItemRangeChanged(position: Int, count: Int, payload: Any?) {
        (target as RecyclerAdapter).observable.notifyItemRangeChanged(position, count, payload)
    }

    override fun onItemRangeRemoved(position: Int, count: Int) {
        (target as RecyclerAdapter).run {
            notifyItemRangeRemoved(position, count)
            var itemCount = getItemCount()
            // Rebinds the previous last item when the change hits the end of the list
            if (itemCount - 1 == position) {
                itemCount -= 2
                if (itemCount >= 0) {
                    notifyItemRangeChanged(itemCount, 1)
                }
            }
        }
    }

    /**
     * Kind 21 pairs with the LoaderCache(7) made by the single-Int constructor, and kind 27's
     * BoundedCache(12) falls through to RemoteLoader. Kinds 20 and 23 pass this instance as their
     * fetcher factory.
     */
    override fun build(registry: LoaderRegistry?): Loader {
        return when (kind) {
            20 -> AssetLoader(0, target as AssetManager, this)
            21 -> CachedLoader(target as LoaderCache, 1)
            23 -> UriLoader(this)
            else -> RemoteLoader(target as BoundedCache)
        }
    }

    fun withOffset(position: Position): Position {
        if (position is FixedPosition) {
            return position
        }
        // A FixedPosition passes through unchanged; otherwise an offset of 5 from the target wraps
        // the position as OffsetPosition(-5, position).
        return OffsetPosition(-(target as PositionSource).offset(), position)
    }

    constructor(target: Any?, kind: Int) : super() {
        this.kind = kind
        this.target = target
    }

    constructor(kind: Int) : super() {
        this.kind = kind
        // Kind 13 builds a NodeProvider around this instance. Kinds other than 13, 21 and 27 get a
        // depth-ordered NodeSet for addNode, removeNode and toString.
        target = when (kind) {
            13 -> NodeProvider(this)
            21 -> LoaderCache(7)
            27 -> BoundedCache(12)
            else -> NodeSet(NodeOrdering.BY_DEPTH)
        }
    }

    /**
     * Only period is kept, as target; scheduler is not stored.
     */
    constructor(period: TimeUnit?, scheduler: TaskScheduler?) : super() {
        kind = 4
        target = period
    }

    override fun toString(): String {
        // Only kind 6 prints its NodeSet; a kind-6 instance needs a NodeSet target, such as the
        // one the single-Int constructor creates.
        val s = if (kind != 6) {
            super.toString()
        } else {
            (target as NodeSet).toString()
        }
        return s
    }
}
