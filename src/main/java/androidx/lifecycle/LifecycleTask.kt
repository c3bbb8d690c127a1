/*
 * Packs fifteen unrelated coroutine bodies into one SuspendLambda, and the integer branch chooses
 * which body runs. Each body casts input and extra to the types it needs and returns its value
 * directly from invokeSuspend. create builds a fresh task for every call. For branches 1, 2, 5, 7
 * and 8 the copy keeps the stored input, while for the others the call's first argument becomes
 * input. invoke chains create and invokeSuspend, so callers use a task like any two-argument
 * suspend lambda.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.lifecycle

import action.ListAction
import android.provider.Settings
import android.util.Log
import app.gamecache.EnabledAppRepository
import com.samsung.android.coverstar.appwidget.AppsLauncherWidgetProvider
import app.camera.RenneTiaUris
import app.camera.StickerAssets
import app.common.coroutine.CoroutineScope
import coroutine.CoroutineUtils
import coroutine.InterruptState
import app.common.coroutine.Job
import app.common.coroutine.JobKey
import app.widget.config.RenneTiaViewerDataSource
import data.WidgetConfigDataStoreImpl
import datastore.KeySets
import app.callback.SettingDBAccessor
import app.filesystem.RenneTiaManager
import font.FontResolver
import font.FontResolverImpl
import font.FontWeight
import item.ItemState
import item.MarkedItemState
import app.almenex.master.AppListLoader
import mapper.PackageEntryMapper
import app.model.CameraState
import app.model.FontInfo
import app.model.WidgetConfig
import app.overview.OverviewViewModel
import floatingpanel.FloatingPanelView
import floatingpanel.PanelPosition
import panel.PanelTask
import app.cache.pagestate.PackageEntry
import app.dispatch.PreferenceKey
import app.dispatch.PreferenceReader
import app.allapps.viewdata.PickerCallback
import app.almenex.settings.SettingsKey
import app.almenex.settings.SettingsRepository
import submission.OnSubmissionListener
import viewmodel.BaseViewModel
import viewmodel.StickerEvent
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Holds several coroutine bodies; [branch] selects the one to run, which reads its values from [input] and [extra].
 */
class LifecycleTask : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Fixed at construction, and create copies it into every new task, so one instance always runs
     * the same body.
     */
    val branch: Int
    /**
     * A var because create assigns the call's value after the two-argument constructor leaves it
     * null.
     */
    var input: Any?
    val extra: Any?

    constructor(input: Any?, extra: Any?, continuation: Continuation<Any?>?, branch: Int) : super(2, continuation) {
        // super(2, continuation) declares arity two, matching the Function2 this class implements.
        this.branch = branch
        this.input = input
        this.extra = extra
    }

    /**
     * Used by create for branches whose input comes from the invocation value rather than from
     * construction.
     */
    constructor(extra: Any?, continuation: Continuation<Any?>?, branch: Int) : super(2, continuation) {
        this.branch = branch
        this.input = null
        this.extra = extra
    }

    /**
     * Each call gets a new task bound to its own completion, so no continuation state is shared.
     * For example, branch 4 invoked with a StickerEvent gets that event as input, while branch 7
     * ignores value and keeps its stored PackageEntry.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (branch) {
            1, 2, 5, 7, 8 -> LifecycleTask(input, extra, continuation, branch)
            else -> LifecycleTask(extra, continuation, branch).also { it.input = value }
        }
    }

    /**
     * p2 must be a Continuation; whatever invokeSuspend returns is passed back unchanged.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as LifecycleTask).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failure delivered to the coroutine before any body runs.
        result.getOrThrow()
        return when (branch) {
            0 -> {
                val scope = input as CoroutineScope
                val observer = extra as LifecycleScopeObserver

                val c1 = observer.lifecycle
                // The observer is registered only if the state is at or after INITIALIZED in enum
                // order. Otherwise the scope's Job is cancelled, which is the same outcome as the
                // observer's own init check.
                if (c1.state.compareTo(LifecycleState.INITIALIZED) >= 0) {
                    c1.addObserver(observer)
                } else {
                    (scope.coroutineContext[JobKey] as Job?)?.cancel(null)
                }
                Unit
            }

            1 -> {
                val dataSource = input as RenneTiaViewerDataSource
                val uniqueBackgroundNames = extra as ArrayList<*>
                try {
                    val defpathDir = File(dataSource.cachePath)
                    if (!defpathDir.exists()) {
                        Log.d("FS.RenneTiaViewerDataSource", "Cache directory does not exist")
                    } else {
                        // listFiles returns null on an I/O error or when the path is not a
                        // directory, which is why there is a separate warning branch.
                        val directory = defpathDir.listFiles()
                        if (directory == null) {
                            Log.w("FS.RenneTiaViewerDataSource", "Failed to list cache files")
                        } else {
                            when {
                                // Cleanup needs at least 20 entries, and subdirectories count
                                // toward that. With 19 entries nothing is deleted. With 25 plain
                                // files and 3 of their names in use, up to 22 are deleted.
                                directory.size < 20 -> {
                                    Log.d(
                                        "FS.RenneTiaViewerDataSource",
                                        "Cache file count (${directory.size}) is below threshold, skipping cleanup"
                                    )
                                }

                                else -> {
                                    // A set gives a fast lookup for each file, and duplicate names
                                    // collapse.
                                    val usedBackgroundNames = uniqueBackgroundNames.toSet()
                                    var deletedCount = 0

                                    directory.forEach { file ->
                                        if (file.isFile && !usedBackgroundNames.contains(file.name)) {
                                            // The per-file try keeps one failing delete from
                                            // ending the loop. deletedCount only counts deletes
                                            // that returned true.
                                            try {
                                                if (file.delete()) {
                                                    deletedCount++
                                                    Log.d(
                                                        "FS.RenneTiaViewerDataSource",
                                                        "Deleted unused cache file: ${file.name}"
                                                    )
                                                } else {
                                                    Log.w(
                                                        "FS.RenneTiaViewerDataSource",
                                                        "Failed to delete cache file: ${file.name}"
                                                    )
                                                }
                                            } catch (e: Exception) {
                                                Log.w(
                                                    "FS.RenneTiaViewerDataSource",
                                                    "Error deleting cache file: ${file.name}",
                                                    e
                                                )
                                            }
                                        }
                                    }

                                    Log.i(
                                        "FS.RenneTiaViewerDataSource",
                                        "Cache cleanup completed. Deleted $deletedCount files out of ${directory.size} total files"
                                    )
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Catches errors outside the per-file loop, such as creating or listing the
                    // directory. Only the message is logged, not the stack trace.
                    Log.w("FS.RenneTiaViewerDataSource", "Cleanup cache file failed: ${e.message}")
                }
                Unit
            }

            2 -> {
                val listing = input as WidgetConfigDataStoreImpl
                val withContext = extra as List<WidgetConfig>
                withContext.let {
                    try {
                        // Collect all image file names still in use (background + thumbnail)
                        val usedFileNames = withContext.mapNotNull { it.backgroundImageName } +
                                withContext.mapNotNull { it.thumbnailImageName } +
                                StickerAssets.allGifs

                        // Get all existing files in the widget resources directory
                        val widgetResourcesDir = File(listing.resourcePath)
                        // There is no threshold here, unlike the RenneTia cache. With an empty
                        // config list, only StickerAssets.allGifs survive. The delete() result is
                        // ignored.
                        if (widgetResourcesDir.exists()) {
                            // usedFileNames is a List, so each membership check below scans it;
                            // subdirectories are never deleted.
                            val allImageFiles = widgetResourcesDir.listFiles()

                            if (allImageFiles != null) {
                                // Delete files that are not in the used list
                                allImageFiles.forEach { file ->
                                    if (file.isFile && file.name !in usedFileNames) {
                                        Log.d("FS.WidgetConfigDataStoreImpl", "Cleaning up unused image: ${file.name}")
                                        file.delete()
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any error from building the name list or from deleting is logged with
                        // its stack trace and swallowed, so the branch still returns Unit.
                        Log.e("FS.WidgetConfigDataStoreImpl", "Error cleaning up unused background images", e)
                    }
                }
                Unit
            }

            3 -> {
                val context = (input as CoroutineScope).coroutineContext
                val block = extra as Function0<*>
                try {
                    val threadState = InterruptState()
                    // The handle returned by registering threadState with the context's Job is
                    // stored on threadState itself.
                    threadState.cancelHandle =
                        CoroutineUtils.invokeOnCancelling(CoroutineUtils.requireJob(context), threadState)
                    val stateUpdater = InterruptState.stateUpdater
                    // State 0 proceeds only after a compare-and-set confirms it is still 0, and
                    // the loop retries if another thread changed it. States 2 and 3 proceed
                    // directly. Any other value goes to invalidState, followed by a
                    // NullPointerException.
                    while (true) {
                        val state = stateUpdater.get(threadState)
                        if (state != 0) {
                            if (state != 2 && state != 3) {
                                InterruptState.invalidState(state)
                                throw NullPointerException()
                            }
                        } else if (!stateUpdater.compareAndSet(threadState, state, 0)) {
                            continue
                        }
                        // clearInterrupt runs whether the block returns or throws.
                        try {
                            // The block's value is returned straight from invokeSuspend, so this
                            // branch's result is the block's result.
                            return block.invoke()
                        } finally {
                            threadState.clearInterrupt()
                        }
                    }
                } catch (e: InterruptedException) {
                    // An InterruptedException raised during setup or by the block becomes a
                    // CancellationException, with the original exception kept as the cause.
                    throw CancellationException("Blocking call was interrupted due to parent cancellation").initCause(
                        e
                    )
                }
            }

            4 -> {
                val widget = input as StickerEvent
                val viewmodel = extra as BaseViewModel
                viewmodel.handleEvent(widget)
                Unit
            }

            5 -> {
                val fr = input as EnabledAppRepository
                val context = fr.context
                val settings = SettingsRepository(context, false)
                // The previously saved encoding. Every write below happens only when the new
                // encoding differs, so saving the same list twice does nothing.
                val oldV = fr.readSavedApps(settings)
                val apps = extra as ArrayList<Any?>
                // Each entry is encoded by PackageEntryMapper(15) and the entries are joined with
                // ';'. An empty list gives an empty string.
                val appsStr = apps.joinToString(";", transform = PackageEntryMapper(15))

                if (oldV != appsStr) {
                    Log.d("COVER_STAR", "saveAppsToDb: $appsStr")

                    // The included-user list is written only while sessionActive is set, and an
                    // empty encoding is stored as "0".
                    if (AppsLauncherWidgetProvider.sessionActive) {
                        val value = appsStr.ifEmpty { "0" }
                        settings.put(SettingsKey.COVER_WIDGET_LIST_INCLUDED_USERID, value)
                    }

                    // backup list
                    Settings.Secure.putString(
                        context.contentResolver,
                        "almenex_cover_widget_backup_list",
                        appsStr
                    )

                    // A second encoding of the same apps goes to COVER_WIDGET_LIST, also with "0" for
                    // empty. The backup above keeps the raw string, which may be empty.
                    val joined = apps.joinToString(";", transform = PackageEntryMapper(16))
                    val k = if (joined.isNotEmpty()) joined else "0"
                    settings.put(
                        SettingsKey.COVER_WIDGET_LIST,
                        k
                    )

                    // Runs only after all the settings writes above, and only when the list
                    // changed.
                    AppListLoader.update(context, apps)
                }
                Unit
            }

            6 -> {
                val it = input as PanelPosition
                val docsui = extra as FloatingPanelView
                FloatingPanelView.applyPosition(docsui, it)
                Unit
            }

            7 -> {
                val screenName = input as PackageEntry
                // Both values come from construction, because create keeps input for this branch.
                screenName.info = extra as PickerCallback
                Unit
            }

            8 -> {
                val fonts = input as List<FontInfo>
                val resolver = extra as FontResolver
                // Each font is resolved with the default weight and the arguments 0 and 65535. An
                // empty list does nothing, and a resolver that is not a FontResolverImpl makes the
                // cast throw.
                for (fontInfo in fonts) {
                    val font = fontInfo.font
                    val weight = FontWeight.DEFAULT
                    (resolver as FontResolverImpl).resolve(font, weight, 0, 65535)
                }
                Unit
            }

            9 -> {
                // The items are wrapped in a ListAction with code 27 and dispatched to the view
                // model.
                val items = input as List<*>
                (extra as OverviewViewModel).dispatch(ListAction(items, 27))
                Unit
            }

            10 -> {
                val scope = input as CoroutineScope
                val finish = extra as OnSubmissionListener

                // The previous job is taken out of jobRef, leaving it null, and handed to the new
                // PanelTask. The branch's value is the Boolean from compareAndSet, which is true
                // when jobRef was still null at that point.
                val previous = finish.jobRef.getAndSet(null) as Job?
                finish.jobRef.compareAndSet(
                    null,
                    CoroutineUtils.launch(scope, null, PanelTask(previous, finish, null, 20), 3)
                )
            }

            11 -> {
                val state = input as ItemState
                // Returns true only for a MarkedItemState whose index is at or below extra's
                // index. Marked index 2 against extra index 5 gives true, and 6 against 5 gives
                // false. Any other ItemState gives false.
                state is MarkedItemState && state.index <= (extra as ItemState).index
            }

            12 -> {
                val sasset = input as CameraState
                val map = (extra as RenneTiaManager).previewState
                // Nothing happens when previewState is null. An active camera resets count to 0
                // before active is copied, while an inactive one keeps the current count.
                map?.let {
                    val active = sasset.active
                    if (active) {
                        it.count = 0
                    }
                    it.active = active
                }
                Unit
            }

            13 -> {
                val scope = input as CoroutineScope
                val sasset = extra as SettingDBAccessor
                try {
                    // notifyFlags.value must be a Number. Any Throwable, including a failed cast,
                    // is swallowed, so the log line appears only on success.
                    sasset.context.contentResolver.notifyChange(
                        RenneTiaUris.settingsUri,
                        null,
                        (sasset.notifyFlags.value as Number).toInt()
                    )
                    Log.d("FS.SettingDBAccessor", "Completed notifyChange")
                } catch (e: Throwable) {
                    // failures are ignored
                }
                Unit
            }

            else -> {
                val commands = input as PreferenceReader
                // Names of every key currently stored in the reader.
                val list = commands.asMap().keys.map { (it as PreferenceKey).name }
                val response = extra as Set<*>

                // An identity check: the shared ALL_KEYS set always yields true. Any other set
                // yields true if at least one of its names is missing from the stored keys. With
                // stored [a], the set {a, b} gives true, {a} gives false and an empty set gives
                // false.
                if (response !== KeySets.ALL_KEYS) {
                    response.any { !list.contains(it as String) }
                } else {
                    true
                }
            }
        }
    }
}
