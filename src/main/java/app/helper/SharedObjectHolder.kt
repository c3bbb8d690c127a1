/*
 * Holds two untyped values, primary and secondary, and an integer kind chosen by the constructor,
 * so that one class can serve many unrelated jobs. These jobs include copying and reading streams,
 * keeping a local log table, pruning sets by key, managing per-key lock counts, tracking layout
 * nodes, applying window insets to a bottom sheet, and running action-mode and font callbacks.
 * Every method casts the two slots to the types it expects. A holder must therefore be built with
 * the constructor that fills the slots for that job before the job's methods are called; a
 * mismatched call fails with a ClassCastException. The slots are public and mutable and shared by
 * all methods, and only getOrCreateList, getRegisteredClasses and part of releaseLock synchronize
 * on the holder.
 */
package app.helper

import analytics.LogRecord
import android.app.Application
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsAnimation
import android.view.autofill.AutofillId
import android.view.contentcapture.ContentCaptureSession
import android.widget.EditText
import actionmode.BaseActionMode
import androidx.core.widget.d0_2
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.x_2
import androidx.picker.widget.p0_2
import appcompat.DelegateImpl
import appcompat.FadeOutListener
import args.ArgType
import checks.Arguments
import checks.Threads
import collection.KeyCountMap
import collection.KeyCountMaps
import collection.LinkedArrayMap
import collection.MutableSetView
import collection.SetViewIterator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import config.AppConfig
import emoji.EmojiWatcher
import emoji.WatcherEditableFactory
import fonts.CallbackExecutor
import fonts.TypefaceResult
import fragments.ChildManager
import graphics.EdgeInsets
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.LinkedBlockingQueue
import keys.KeyExtractor
import layout.NodeRef
import layout.NodeSet
import locks.KeyLock
import measure.Accumulator
import media.SourceConfig
import menu.MenuWrapper
import menu.SupportMenu
import observable.Source
import operators.MappedSource
import functions.BoundFunction
import policy.ViewHolderCallback
import app.registry.ModelFactoryEntry
import requests.EmptyTreeNode
import retriever.LifecycleWrapper
import retriever.ManagerRemover
import rx.Combiner
import rx.EncoderContract
import app.state.registry.ProviderEntry
import saveable.SaveScope
import settings.SettingsRegistrar
import sheet.SheetInsetsHandler
import app.helper.ReportHelper
import tasks.SwitchRunnable
import tracking.NodeQueue
import ui.RelativePadding
import util.CommonUtils
import validation.ObjectChecks
import vectors.ReferenceVector
import view.DequeHolder
import view.FlowSupplier
import view.InsetsDispatcher
import view.ViewSupport
import view.WindowInsetsState
import work.ReportListener

/**
 * Each interface method reads the slots in its own way, so one instance meets only the contracts
 * whose slot types it actually holds.
 */
class SharedObjectHolder : FlowSupplier, ReportListener, ProviderEntry, ViewHolderCallback, EncoderContract {

	/**
	 * Stores both values exactly as given; kind alone decides which later methods may be called.
	 */
	constructor(k: Int, primary: Any?, secondary: Any?) {
		this.kind = k
		this.primary = primary
		this.secondary = secondary
	}

	/**
	 * Takes secondary before primary so callers can pass the pair in the other order; the Boolean
	 * only selects this overload.
	 */
	constructor(k: Int, secondary: Any?, primary: Any?, temp: Boolean) {
		this.kind = k
		this.secondary = secondary
		this.primary = primary
	}

	/**
	 * Fills the slots with fresh containers for the given kind: 7 gets a list and a map for the
	 * registry methods, 16 two NodeQueues for recordNode and hasPendingItems, and 24 a HashMap and
	 * a DequeHolder for releaseLock. Kind 3 leaves both slots null, and any kind not listed gets
	 * two empty LinkedHashMaps.
	 */
	constructor(k: Int) {
		this.kind = k
		when (k) {
			3 -> {
			}

			7 -> {
				primary = ArrayList<Any?>()
				secondary = HashMap<Any?, Any?>()
			}

			11 -> {
				primary = Accumulator(0)
				secondary = Accumulator(0)
			}

			16 -> {
				this.primary = NodeQueue(6)
				this.secondary = NodeQueue(6)
			}

			19 -> {
				this.primary = Rect()
				this.secondary = Rect()
			}

			21 -> {
				this.primary = ReferenceVector(arrayOfNulls<Reference<*>>(16))
				this.secondary = ReferenceQueue<Any>()
			}
			
			24 -> {
				this.primary = HashMap<Any?, Any?>()
				this.secondary = DequeHolder(3)
			}
			else -> {
				primary = LinkedHashMap<Any, Any>()
				secondary = LinkedHashMap<Any, Any>()
			}
		}
	}

	/**
	 * Only kinds 9 and 22 have a readable form; for 22, primary is printed as lower and secondary
	 * as upper, matching the bounds constructor.
	 */
	override fun toString(): String {
		return when (kind) {
			9 -> "AnimationResult(endReason=" + secondary + ", " + "endState=" + primary + ')'
			22 -> "Bounds{lower=" + primary + " upper=" + secondary + "}"
			else -> super.toString()
		}
	}

	/**
	 * Converts both platform bounds to EdgeInsets at once, so later reads do not touch the
	 * platform object.
	 */
	constructor(bounds: WindowInsetsAnimation.Bounds) {
		kind = 22
		primary = EdgeInsets.from(bounds.lowerBound)
		secondary = EdgeInsets.from(bounds.upperBound)
	}

	/**
	 * Kind 28 is used by decodeArgument, which expects the second value to map each argument key
	 * to its ArgType.
	 */
	constructor(j: SavedStateHandle, k: LinkedHashMap<*, *>) {
		kind = 28
		this.primary = j
		this.secondary = k
	}

	constructor(j: Application, k: AppConfig) {
		kind = 25
		primary = j
		secondary = k
	}

	/**
	 * The tag built here ends with the class's simple name and is written to primary, where
	 * copyFileToStream, getDataFromUri and readStream read it as their log tag.
	 */
	constructor(contentResolver: ContentResolver) {
		kind = 0
		secondary = contentResolver
		primary = (if (TextUtils.isEmpty("AlmeNexSmartSwitchReceiver")) "MSDG[SmartSwitchFileShare]" else "AlmeNexSmartSwitchReceiver[SmartSwitchFileShare]") + SharedObjectHolder::class.java.simpleName
	}

	/**
	 * The empty map in primary is filled lazily by get, keyed by lifecycle.
	 */
	constructor(treeNodeFactory: EmptyTreeNode) {
		kind = 5
		primary = HashMap<Any?, Any?>()
		secondary = treeNodeFactory
	}

	/**
	 * Opens the database on the calling thread, because writableDatabase creates or upgrades the
	 * file before the table statement runs. The queue is reused by queryLogs.
	 */
	constructor(context: Context) {
		kind = 20
		val helper: SQLiteOpenHelper = ReportHelper(context, "SamsungAnalytics.db", null, 1)
		secondary = LinkedBlockingQueue<Any?>()
		primary = helper
		helper.writableDatabase
			.execSQL("CREATE TABLE IF NOT EXISTS logs_v2 (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, logtype TEXT, data TEXT)")
		// Deletes every row whose timestamp is at most 5 each time such a holder is built.
		helper.writableDatabase.delete("logs_v2", "timestamp <= 5", null)
	}

	/**
	 * The KeyCountMap in secondary is scratch space that prune clears at the start of each call.
	 */
	constructor(keyExtractor: KeyExtractor) {
		kind = 23
		primary = keyExtractor
		KeyCountMaps.EMPTY
		secondary = KeyCountMap()
	}

	/**
	 * Attaches an EmojiWatcher to the field and gives it a single editable factory shared by all
	 * fields.
	 */
	constructor(editText: EditText) {
		kind = 8
		primary = editText
		val watcher = EmojiWatcher(editText)
		secondary = watcher
		editText.addTextChangedListener(watcher)
		// Uses double-checked locking: the outer check skips the lock once the factory exists, and
		// the inner check makes sure two racing threads still create only one factory.
		if (WatcherEditableFactory.instance == null) {
			val lock = WatcherEditableFactory.LOCK
			synchronized(lock) {
				if (WatcherEditableFactory.instance == null) {
					val factory = WatcherEditableFactory()
					try {
						// If this class lookup fails, watcherClass stays unset but the factory is
						// still published below.
						WatcherEditableFactory.watcherClass = Class.forName("android.text.DynamicLayout\$ChangeWatcher", false,
							WatcherEditableFactory::class.java.classLoader)
					} catch (e: Throwable) {
						// the watcher class is optional
					}
					WatcherEditableFactory.instance = factory
				}
			}
		}
		editText.setEditableFactory(WatcherEditableFactory.instance)
	}

	/**
	 * Only secondary is set, so primary stays null for kind 4.
	 */
	constructor(config: SourceConfig) {
		kind = 4
		secondary = config
	}

	/**
	 * Treats primary as a two-argument function and returns its result unchanged; restore is the
	 * one-argument counterpart on secondary.
	 */
	override fun save(scope: SaveScope, value: Any?): Any? {
		return (primary as (Any?, Any?) -> Any?)(scope, value)
	}

	/**
	 * Maps o to a Source through the mapper in secondary. A null result stops here with a message
	 * rather than failing later at the cast.
	 */
	override fun apply(o: Any?): Any? {
		val mapped = (secondary as EncoderContract).apply(o)
		ObjectChecks.requireNonNull(mapped, "The mapper returned a null ObservableSource")
		val source = mapped as Source

		// The returned source pairs the mapped source with a BoundFunction that carries the
		// Combiner from primary and the original input o.
		return MappedSource(source, BoundFunction(26, primary as Combiner, o), 2)
	}

	/**
	 * Computes padding from the relative padding captured in secondary plus the current insets,
	 * not from the view's present padding, so repeated inset passes do not add up. For example,
	 * start=16 and a left inset of 24 in LTR give a left padding of 40; in RTL the left side uses
	 * end instead.
	 */
	override fun onApplyInsets(view: View, insets: WindowInsetsState): WindowInsetsState {
		val initialMarginAndPadding = primary as SheetInsetsHandler
		val relativePadding = secondary as RelativePadding
		val start = relativePadding.start
		val end = relativePadding.end
		val bottom = relativePadding.bottom

		val impl = insets.impl
		val systemInsets: EdgeInsets = impl.getInsets(519)
		val gestureInsets: EdgeInsets = impl.getInsets(32)
		val mBehavior: BottomSheetBehavior<*> = initialMarginAndPadding.behavior as BottomSheetBehavior<*>
		val insetTop: Int = systemInsets.top
		val insetRight: Int = systemInsets.right
		val insetLeft: Int = systemInsets.left
		// The top system inset is written to the behavior on every pass, whatever the flags below
		// say.
		mBehavior.E = insetTop
		val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL

		var paddingBottom: Int = view.paddingBottom
		var paddingLeft: Int = view.paddingLeft
		var paddingRight: Int = view.paddingRight

		val paddingBottomEnabled = mBehavior.w
		// Bottom padding changes only when this flag is set; otherwise the view's current bottom
		// padding is kept.
		if (paddingBottomEnabled) {
			mBehavior.D = insets.bottomInset()
			paddingBottom = mBehavior.D + bottom
		}

		if (mBehavior.x) {
			paddingLeft = (if (isRtl) end else start) + insetLeft
		}

		if (mBehavior.y) {
			paddingRight = (if (isRtl) start else end) + insetRight
		}

		val p: ViewGroup.MarginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
		// Each margin is assigned only when it differs, and layoutParams is set once at most, so a
		// pass that changes nothing leaves the layout params untouched.
		var marginsChanged = false
		if (mBehavior.A && p.leftMargin != insetLeft) {
			p.leftMargin = insetLeft
			marginsChanged = true
		}

		if (mBehavior.B && p.rightMargin != insetRight) {
			p.rightMargin = insetRight
			marginsChanged = true
		}

		if (mBehavior.C && p.topMargin != systemInsets.top) {
			p.topMargin = systemInsets.top
			marginsChanged = true
		}

		if (marginsChanged) {
			view.layoutParams = p
		}

		// Top padding is never changed here.
		view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)

		val trackGestures = initialMarginAndPadding.trackGestureInsets
		if (trackGestures) {
			mBehavior.u = gestureInsets.bottom
		}
		// J is invoked only when the bottom-padding flag or gesture tracking is on; in every case
		// the insets are returned unconsumed.
		if (!paddingBottomEnabled && !trackGestures) {
			return insets
		}
		mBehavior.J()
		return insets
	}

	override fun restore(o: Any?): Any? {
		return (secondary as (Any?) -> Any?)(o)
	}

	/**
	 * Always returns 0, so every holder reports the same priority.
	 */
	override fun priority(): Int {
		return 0
	}

	/**
	 * Compares the extracted keys with equals, so two items with null keys count as equivalent.
	 */
	override fun equivalent(o1: Any?, o2: Any?): Boolean {
		val extractor = primary as KeyExtractor
		return extractor.keyOf(o1) == extractor.keyOf(o2)
	}

	/**
	 * Allows at most seven items per key, in iteration order. For example, nine items that share
	 * key A keep the first seven, and the eighth and ninth are removed. Counts are cleared first,
	 * so one call never affects the next.
	 */
	override fun prune(items: MutableSetView) {
		val counts = secondary as KeyCountMap
		counts.clear()

		val iterator = items.iterator()
		while (true) {
			val source = (iterator as SetViewIterator).delegate
			if (!source.hasNext()) {
				return
			}
			val o = source.next()

			val key = (primary as KeyExtractor).keyOf(o)

			val index: Int = counts.findIndex(key)
			var count = 0
			if (index >= 0) {
				count = counts.values[index]
			}

			// an item whose key has already been seen seven times is dropped
			if (count == 7) {
				items.remove(o)
				continue
			}

			count++
			counts.putValue(count, key)
		}
	}

	/**
	 * A forced node goes into both queues. An unforced node goes into the tracked queue only if
	 * the marked queue's set does not already contain it.
	 */
	fun recordNode(node: NodeRef, force: Boolean) {
		val tracked: NodeQueue = secondary as NodeQueue
		val marked: NodeQueue = primary as NodeQueue
		
		if (force) {
			marked.add(node)
			tracked.add(node)
		} else if (!(marked.nodes as NodeSet).contains(node)) {
			tracked.add(node)
		}
	}

	/**
	 * Returns true only when copyStream finishes without throwing. The input stream is closed by
	 * use, but the caller's output stream is neither flushed nor closed here.
	 */
	fun copyFileToStream(file: File?, bufferedOutputStream: BufferedOutputStream?): Boolean {
		val tag = primary as String
		var result = false
		try {
			BufferedInputStream(FileInputStream(file)).use { bufferedInputStream ->
				copyStream(bufferedInputStream, bufferedOutputStream)
				result = true
			}
		} catch (e: Exception) {
			Log.e(tag, "copyFileToStream " + file!!.name + " Exception " + Log.getStackTraceString(e))
		}

		Log.v(tag, "copyFileToStream result :" + result + ", srcFile : " + file!!.absolutePath + "(" + file.length() + ")")
		return result
	}

	@Throws(IOException::class)
	fun copyStream(bufferedInputStream: BufferedInputStream?, bufferedOutputStream: BufferedOutputStream?): Boolean {
		val readBuffer = ByteArray(32768)

		var length: Int
		var totalLength = 0L
		var sendLength = 0L
		while (bufferedInputStream!!.read(readBuffer).also { length = it } != -1) {
			bufferedOutputStream!!.write(readBuffer, 0, length)
			totalLength += length.toLong()

			val sinceLastChunk = totalLength - sendLength

			// progress is counted in chunks of 1 MiB
			if (sinceLastChunk >= 1048576L) {
				sendLength = totalLength
			}
		}

		return true
	}


	/**
	 * Wraps the value handle.b returns for key in a bundle under the same key, then lets the
	 * ArgType registered for that key read it back. A key with no registered type throws
	 * IllegalStateException through error.
	 */
	fun decodeArgument(key: String): Any? {
		val handle: SavedStateHandle = primary as SavedStateHandle
		val initialState = arrayOf<Pair<String, Any?>>(key to handle.b(key))
		val bundle = CommonUtils.bundleOf(*initialState)
		val parserWrapper: ArgType = (secondary as LinkedHashMap<*, *>).get(key) as ArgType?
			?: error("Failed to find type for $key when decoding $handle")

		return parserWrapper.read(key, bundle)
	}

	/**
	 * Returns an empty string when opening or reading fails, including a null uri, because the
	 * NullPointerException from uri!! is caught like any other exception. It returns null when the
	 * stream is empty, since readStream then returns null.
	 */
	fun getDataFromUri(uri: Uri?): String? {
		val tag = primary as String
		var data: String? = ""
		var inputStream: InputStream? = null
		var bufferedInputStream: BufferedInputStream? = null
		try {
			inputStream = (secondary as ContentResolver).openInputStream(uri!!)
			bufferedInputStream = BufferedInputStream(inputStream)
			data = readStream(bufferedInputStream)
		} catch (e: Exception) {
			Log.e(tag, String.format("getDataFromUri %s Exception %s", uri, Log.getStackTraceString(e)))
			data = ""
		} finally {
			// Each stream is closed in its own try, so a failure closing one is only logged and
			// the other still gets closed.
			if (inputStream != null) {
				try {
					inputStream.close()
				} catch (e: IOException) {
					Log.e(tag, "inputStream close exception")
				}
			}

			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close()
				} catch (e: IOException) {
					Log.e(tag, "bInputStream close exception")
				}
			}
		}
		Log.v(tag, "getDataFromUri result :" + data + ", srcUri : " + uri + ")")
		return data
	}

	/**
	 * Records each registry name once, keeping first-seen order for getRegisteredClasses. It
	 * returns the live list stored in the map, so entries a caller adds become part of the
	 * registry. A null name works as an ordinary key.
	 */
	@Synchronized
	fun getOrCreateList(registryName: String?): MutableList<Any?> {
		val r = registryName

		if (!(primary as ArrayList<String?>).contains(r)) {
			(primary as ArrayList<String?>).add(r)
		}
		var tmp = (secondary as HashMap<String?, MutableList<Any?>>).get(r)
		if (tmp == null) {
			tmp = ArrayList()
			(secondary as HashMap<String?, MutableList<Any?>>).put(r, tmp)
		}

		return tmp
	}

	/**
	 * Keeps one manager per lifecycle. A new manager is registered with a ManagerRemover on its
	 * wrapper and has l called only when startNow is true. An existing manager is returned as is,
	 * whatever startNow says.
	 */
	fun get(context: Context, glide: com.bumptech.glide.b_2, lifecycle: x_2, childManager: ChildManager?, startNow: Boolean): com.bumptech.glide.m {
		Threads.assertMainThread()
		Threads.assertMainThread()

		val managers = primary as HashMap<x_2, com.bumptech.glide.m>
		val existing = managers.get(lifecycle)
		if (existing == null) {
			val wrapper = LifecycleWrapper(lifecycle)
			val factory = secondary as EmptyTreeNode
			val treeNode = EmptyTreeNode()

			val manager = com.bumptech.glide.m(glide, wrapper, treeNode, context)

			managers.put(lifecycle, manager)

			wrapper.addListener(ManagerRemover(this, lifecycle))

			if (startNow) {
				manager.l()
			}

			return manager
		}

		return existing
	}

	@Synchronized
	fun getRegisteredClasses(dataClass: Class<*>, resourceClass: Class<*>): ArrayList<Any?> {
		val classes = ArrayList<Any?>()
		// Walks categories in their registration order. An entry matches when its dataClass is a
		// supertype of the requested dataClass and its resourceClass is a subtype of the requested
		// one. Each resource class appears once, at its first match.
		for (category in primary as ArrayList<String>) {
			val entries = (secondary as HashMap<String, List<ModelFactoryEntry>>).get(category) ?: continue

			for (entry in entries) {
				if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass)) {
					if (!classes.contains(entry.resourceClass)) {
						classes.add(entry.resourceClass)
					}
				}
			}
		}
		return classes
	}

	/**
	 * Decodes with the platform default charset in 2048-char reads. It returns null if nothing was
	 * read, and returns the text read so far if an IOException occurs. Closing the reader also
	 * closes the caller's stream.
	 */
	fun readStream(bufferedInputStream: BufferedInputStream?): String? {
		val tag = primary as String

		val inputStreamReader = InputStreamReader(bufferedInputStream)
		val bufferedReader = BufferedReader(inputStreamReader)

		var data: StringBuilder? = null

		try {
			val cbuf = CharArray(2048)
			var len: Int

			while (bufferedReader.read(cbuf).also { len = it } > 0) {
				if (data == null) {
					data = StringBuilder(2048)
				}
				data.append(cbuf, 0, len)
			}
		} catch (e: IOException) {
			Log.e(tag, "getStreamData ex : " + Log.getStackTraceString(e))
		} finally {
			try {
				bufferedReader.close()
			} catch (e: IOException) {
				Log.e(tag, "getStreamData close ex")
			}
		}
		return data?.toString()
	}

	/**
	 * Each record becomes one row; _id is left to the table's AUTOINCREMENT column.
	 */
	fun insertLog(dataObject: LogRecord) {
		val db: SQLiteDatabase = (primary as ReportHelper).writableDatabase

		val cv = ContentValues()
		cv.put("timestamp", dataObject.timestamp)
		cv.put("data", dataObject.data)
		cv.put("logtype", d0_2.a(dataObject.type))

		db.insert("logs_v2", null, cv)
	}

	/**
	 * True while either the tracked or the marked node set still holds any node.
	 */
	fun hasPendingItems(): Boolean {
		val trackedNodes = (secondary as NodeQueue).nodes as NodeSet
		val markedNodes = (primary as NodeQueue).nodes as NodeSet
		return !(trackedNodes.isEmpty() && markedNodes.isEmpty())
	}

	/**
	 * The new id is a virtual child of the view's own autofill id within the session.
	 */
	fun newAutofillId2(virtualIntId: Long): AutofillId {
		return (primary as ContentCaptureSession).newAutofillId((secondary as View).autofillId, virtualIntId)
	}

	/**
	 * Merges the setting keys from primary into preferences. When c.e0 returns true, every key
	 * listed under "AppPrefs" and the list itself are removed first; otherwise the old key list is
	 * carried over. Each key's stored set is then joined with the new values; for example, stored
	 * {x} plus new {y} becomes {x, y}.
	 */
	override fun run() {
		val registrar = secondary as SettingsRegistrar
		val context = registrar.context as Context
		val hashMap = primary as HashMap<String, Collection<String>>
		CommonUtils.logInfo("register setting status")

		val sharedPreferences = android.support.v4.media.session.a_2.c0(context)
		val set: Set<String> = sharedPreferences.getStringSet("AppPrefs", HashSet<String>())!!
		val hashSet = HashSet<String>()

		if (com.bumptech.glide.c.e0(context, "appVersionForSetting")) {
			for (key in set) {
				sharedPreferences.edit().remove(key).apply()
			}
			sharedPreferences.edit().remove("AppPrefs").apply()
		} else {
			hashSet.addAll(set)
		}

		for ((key, value) in hashMap) {
			hashSet.add(key)

			val newSettingsSet = HashSet<String>()
			newSettingsSet.addAll(sharedPreferences.getStringSet(key, HashSet<String>())!!)
			newSettingsSet.addAll(value)

			sharedPreferences.edit().putStringSet(key, newSettingsSet).apply()
		}

		// The key list is written after all per-key sets, as the union of the carried-over keys
		// and the keys in primary.
		sharedPreferences.edit().putStringSet("AppPrefs", hashSet).apply()
		
		if (SettingsRegistrar.shouldSync(registrar)) {
			com.bumptech.glide.c.r0(registrar.context as Context, registrar.config as AppConfig)
		}
	}

	/**
	 * Notifies the callback with the wrapped mode, cancels any pending popup show, and fades the
	 * action mode view out. It then clears actionMode and asks the decor to reapply insets before
	 * the delegate refreshes its state.
	 */
	fun finishActionMode(actionMode: BaseActionMode) {
		val callbackWrapper = primary as ActionModeCallbackWrapper
		(callbackWrapper.callback as ActionMode.Callback).onDestroyActionMode(callbackWrapper.wrap(actionMode))
		val delegate = secondary as DelegateImpl
		if (delegate.actionModePopup != null) {
			delegate.window.decorView.removeCallbacks(delegate.showActionModePopup)
		}
		if (delegate.actionModeView != null) {
			// A running fade is cancelled before the new one starts, so two fades never drive the
			// same view.
			val running = delegate.fadeAnim
			if (running != null) {
				running.cancel()
			}
			val fade = ViewSupport.animate(delegate.actionModeView)
			fade.alpha(0.0f)
			fade.setInterpolator(DelegateImpl.FADE_OUT_INTERPOLATOR)
			delegate.fadeAnim = fade
			fade.setListener(FadeOutListener(this, actionMode))
		}
		delegate.actionMode = null
		val subDecor = delegate.subDecor
		ViewSupport.viewMap

		InsetsDispatcher.requestApplyInsets(subDecor)
		delegate.refreshState()
	}

	/**
	 * Reapplies insets on the decor before preparing the mode.
	 */
	fun prepareActionMode(actionMode: BaseActionMode, menu: Menu): Boolean {
		val subDecor = (secondary as DelegateImpl).subDecor
		ViewSupport.viewMap

		InsetsDispatcher.requestApplyInsets(subDecor)
		val callbackWrapper = primary as ActionModeCallbackWrapper
		val callback = callbackWrapper.callback as ActionMode.Callback
		val wrappedMode = callbackWrapper.wrap(actionMode)
		val menus = callbackWrapper.menus as LinkedArrayMap<Any?, Any?>
		// Wrappers are cached per menu, so repeated prepare calls for the same menu get the same
		// MenuWrapper.
		var wrappedMenu = menus.get(menu) as Menu?
		if (wrappedMenu == null) {
			wrappedMenu = MenuWrapper(callbackWrapper.context as Context, menu as SupportMenu)
			menus.put(menu, wrappedMenu)
		}

		return callback.onPrepareActionMode(wrappedMode, wrappedMenu)
	}

	fun onFontRetrieved(fontResult: TypefaceResult) {
		val executor = secondary as CallbackExecutor
		val callback = primary as android.support.v4.media.session.a_2

		val status = fontResult.result
		// Status 0 posts the typeface to the callback; any other status posts a runnable built
		// from that status and the callback instead.
		if (status == 0) {
			val typeface = fontResult.typeface
			executor.execute(SwitchRunnable(2, callback, typeface))
			return
		}
		executor.execute(p0_2(status, 4, callback))
	}

	/**
	 * Decrements the lock's holder count inside the holder's monitor, and unlocks only after
	 * leaving it. For example, a count of 2 becomes 1 and the lock stays mapped; a count of 1
	 * becomes 0, and the lock is removed and offered back to the pool.
	 */
	fun releaseLock(safeKey: String?) {
		val lock: KeyLock = synchronized(this) {
			val found = (primary as HashMap<String?, KeyLock>).get(safeKey)
			// A key with no lock fails here, before any count changes.
			Arguments.checkNotNull(found, "Argument must not be null")
			val held = found as KeyLock
			
			val interestedThreads = held.interestedThreads
			
			if (interestedThreads < 1) {
				throw IllegalStateException("Cannot release a lock that is not held, safeKey: $safeKey, interestedThreads: " +
						"${held.interestedThreads}")
			}
			
			held.interestedThreads = interestedThreads - 1
			if (held.interestedThreads == 0) {
				val removed = (primary as HashMap<String?, KeyLock>).remove(safeKey) as KeyLock
				if (removed != held) {
					throw IllegalStateException("Removed the wrong lock, expected to remove: " + held + ", " + "but actually removed: " + removed + ", safeKey: " + safeKey)
				}
				
				val pool = secondary as DequeHolder
				synchronized(pool.deque as ArrayDeque<Any?>) {
					// The pool keeps at most 10 spare locks; any extra lock is left unpooled.
					if ((pool.deque as ArrayDeque<Any?>).size < 10) {
						(pool.deque as ArrayDeque<Any?>).offer(removed)
					}
				}
			}
			held
		}

		lock.lock.unlock()
	}

	/**
	 * Clears and refills the same queue each time, so a queue returned by an earlier call is
	 * emptied by the next. A logtype of "dvc" becomes type 1 and any other value type 2.
	 */
	fun queryLogs(query: String?): LinkedBlockingQueue<LogRecord> {
		val entries = secondary as LinkedBlockingQueue<LogRecord>
		entries.clear()

		val db: SQLiteDatabase = (primary as ReportHelper).readableDatabase
		val cursor: Cursor = db.rawQuery(query, null)

		while (cursor.moveToNext()) {
			val dataObject = LogRecord()
			dataObject.id = cursor.getString(cursor.getColumnIndex("_id"))
			dataObject.data = cursor.getString(cursor.getColumnIndex("data"))
			dataObject.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"))
			val logType = cursor.getString(cursor.getColumnIndex("logtype"))
			dataObject.type = if (logType.equals("dvc")) 1 else 2

			entries.add(dataObject)
		}

		cursor.close()
		return entries
	}

	/**
	 * Keeps the color in primary and writes its HSV form into secondary, which must already hold a
	 * FloatArray of at least three entries.
	 */
	fun setColor(newColor: Int) {
		primary = newColor
		Color.alpha(newColor)
		Color.colorToHSV(primary as Int, secondary as FloatArray)
	}

	/**
	 * Fixed at construction, and it decides which of the slot casts below succeed.
	 */
	@JvmField
	val kind: Int
	@JvmField
	var primary: Any? = null
	@JvmField
	var secondary: Any? = null
}
