/*
 * Private helpers for a widget viewer and editor, grouped here by the object they work on: caching
 * background images, showing thumbnails, driving delete, transform and selection state, and
 * filtering app entries. cacheFiles is the main chain: it collects image names, makes sure the
 * cache directory exists through viewerDirPath, copies the files in through cacheRenneTiaFiles,
 * and then launches a follow-up coroutine with the same names. The launch helpers start several
 * coroutines but hand back only the Job of the last one, so cancelling that Job leaves the earlier
 * coroutines running.
 */
package app.priretor.widget

import android.content.ContentResolver
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.p_2
import animation.MenuItemAnimation
import appdata.AppDataItem
import jalronex.JalroNexSystemDataSource
import callback.AnimationCallback
import collection.ExcludedSet
import com.facebook.shimmer.ShimmerFrameLayout
import context.ContextHolder
import app.widget.config.RenneTiaViewerDataSource
import app.widget.config.WidgetConfigRepository
import app.cache.pagestate.ItemStateUpdater
import app.cache.pagestate.WidgetEditorViewModel
import app.rennetia.ThumbnailLoader
import app.gesture2.DeleteState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.menu.DragCallback
import app.menu.ZoomAnimation
import app.model.EditConfig
import app.model.ItemTransform
import app.model.WidgetConfig
import navigation.NavEntry
import app.dispatch.PreferenceKey
import app.dispatch.PreferenceReader
import selection.SelectionHolder
import app.data.WidgetConfigStore
import app.callback.JalroNexViewModel
import java.io.File

private fun PreferenceReader.savePreference(key: PreferenceKey, value: String) {
    put(key, value)
}

private fun RenneTiaViewerDataSource.cacheFiles(
    widgets: List<WidgetConfig>,
    scope: CoroutineScope,
) {
    val cacheDir = resourcesPath
    // Widgets with no background image name are dropped, so an empty list still reaches the copy
    // step and the launch.
    val fileSaveList = widgets.mapNotNull { it.backgroundImageName }
    // If the directory is missing and cannot be created, nothing is copied and no coroutine is
    // launched.
    if (!viewerDirPath(cacheDir)) {
        return
    }

    cacheRenneTiaFiles(fileSaveList, cacheDir, context.contentResolver)
    // This launch runs after the synchronous copy loop has returned, so the coroutine starts with
    // every copy that could succeed already on disk.
    scope.launch(block = p_2(this, fileSaveList, null, 1) as suspend CoroutineScope.() -> Unit)
}

private fun WidgetConfigStore.saveOriginName(baseUri: Uri, fileName: String): String? {
    // For example, "bg.png" is stored as "origin_bg.png", and only that bare file name is
    // returned, not the full path; the result is null when the repository returns no path.
    val saveFileName = "origin_$fileName"
    return (widgetDataSource as WidgetConfigRepository).saveBackgroundImage(baseUri, saveFileName)?.let { File(it).name }
}

private fun ImageView.showImage(drawable: Drawable, shimmerContainer: ShimmerFrameLayout) {
    setImageDrawable(drawable)
    // The shimmer placeholder is hidden only after the real drawable is set, so the view never
    // shows both at once.
    shimmerContainer.visibility = View.GONE
    shimmerContainer.b()
}

private fun launchLoads(
    scope: CoroutineScope,
    menuItem: MenuItemAnimation,
    secondItem: MenuItemAnimation,
): Job {
    scope.launch(block = ThumbnailLoader(menuItem, null, 2) as suspend CoroutineScope.() -> Unit)
    scope.launch(block = ThumbnailLoader(secondItem, null, 3) as suspend CoroutineScope.() -> Unit)
    // Only this third Job is returned; the first two loads stay independent of it.
    return scope.launch(block = ThumbnailLoader(menuItem, null, 4) as suspend CoroutineScope.() -> Unit)
}

private fun setDeleteState(
    newState: DeleteState,
    thirdFingerSwipeJob: MutableState<DeleteState>,
    onRequestHighlight: (Boolean) -> Unit,
) {
    thirdFingerSwipeJob.value = newState
    // Highlighting is requested only for DELETE_PENDING; every other state clears it.
    onRequestHighlight(newState == DeleteState.DELETE_PENDING)
}

private fun updateTransform(
    params: Triple<Offset, Float, Float>,
    jobConfig: MutableState<EditConfig>,
    onTransform: (String, ItemTransform) -> Unit,
) {
    // The transform is sent under the id of the config held at call time; the Triple maps to x, y,
    // then its second and third floats in order.
    onTransform(
        jobConfig.value.id,
        ItemTransform(
            params.first.x,
            params.first.y,
            params.second,
            params.third,
        ),
    )
}

private fun selectWidget(
    widgets: List<WidgetConfig>,
    widgetId: String,
    viewModel: WidgetEditorViewModel,
) {
    // The first widget with a matching id wins if ids repeat; when none matches, a different
    // update is sent instead.
    val widget = widgets.firstOrNull { it.id == widgetId }
    if (widget != null) {
        viewModel.update(ItemStateUpdater(widget))
    } else {
        viewModel.update(kotlin.time.a_2(24))
    }
}

private fun removeUnselected(
    currentSelected: MutableState<Set<NavEntry>>,
    repo: SelectionHolder,
    repoThreshold: ExcludedSet,
) {
    val selected = currentSelected.value

    selected.forEach { entry ->
        if (entry !in repo.state.entries.current.value && entry !in repoThreshold) {
            repo.state.markComplete(entry)
        }
    }
}

private fun launchZoom(
    scope: CoroutineScope,
    startAt: ContextHolder,
    ssa: DragCallback,
): Job {
    scope.launch(
        start = CoroutineStart.DEFAULT,
        block = ZoomAnimation(startAt, ssa, null, 1) as suspend CoroutineScope.() -> Unit,
    )
    // Both animations start at once; only the second Job is returned.
    return scope.launch(
        start = CoroutineStart.DEFAULT,
        block = ZoomAnimation(startAt, ssa, null, 2) as suspend CoroutineScope.() -> Unit,
    )
}

private fun registerAnimation(
    drawable: Drawable,
    onAnimationStart: () -> Unit,
    onAnimationEnd: () -> Unit,
) {
    (drawable as AnimatedImageDrawable).registerAnimationCallback(
        AnimationCallback(
            onAnimationStart,
            onAnimationEnd,
        ),
    )
}

// RenneTiaViewerDataSource
private fun viewerDirPath(cacheDir: String): Boolean {
    val destDir = File(cacheDir)
    // Returns true both when the directory already exists and when it is created.
    if (!destDir.exists()) {
        val success = destDir.mkdirs()
        if (!success) {
            Log.e("FS.RenneTiaViewerDataSource", "Failed to create cache directory: ${destDir.absolutePath}")
            return false
        }
    }
    return true
}

private fun RenneTiaViewerDataSource.cacheRenneTiaFiles(
    widgets: List<String>,
    cacheDir: String,
    resolver: ContentResolver,
) {
    widgets.forEach { fileName ->
        val srcUri = Uri.parse("content://com.samsung.android.rennetia.provider.RenneTiaContentProvider/$fileName")
        try {
            val destFile = File(File(cacheDir), fileName)
            // Files already in the cache are never copied again, even if their source has changed.
            if (destFile.exists()) {
                return@forEach
            }
            // When the provider returns no stream, the file is simply skipped and no destination
            // file is created.
            resolver.openInputStream(srcUri)?.use { input ->
                destFile.outputStream().use { output ->
                    input.copyTo(output)
                }
                destFile.absolutePath
            }
        } catch (e: Exception) {
            Log.w("FS.RenneTiaViewerDataSource", "Failed to cache file: ${e.message}")
            // Any failure deletes the destination so a partly written copy is not mistaken for a
            // cached file on the next run.
            File(File(cacheDir), fileName).delete()
        }
    }
}

private fun filterApps(
    logs: List<AppDataItem>,
    viewModel: JalroNexViewModel,
    filtered: List<String>,
): List<AppDataItem> {
    val result = mutableListOf<AppDataItem>()
    for (log in logs) {
        val pkgName = log.info.packageName
        // An item is kept when every filter is part of its package name, or else when every
        // filter is part of its app label and its user passes the owner/dual-app check
        val unused =
            filtered.all { pkgName.contains(it) } ||
                try {
                    val pm = viewModel.context.packageManager

                    val appInfo = pm.getApplicationInfo(pkgName, 0)

                    val allFiltered = filtered.all { filterLabel ->
                        val appLabel = pm.getApplicationLabel(appInfo).toString()

                        appLabel.contains(filterLabel) &&
                            (viewModel.repository.primary as JalroNexSystemDataSource).isOwnerOrDualAppUser(log.info.userId)
                    }

                    allFiltered
                } catch (e: Throwable) {
                    // Any failure, such as the package not being installed, drops the item instead
                    // of aborting the whole filter.
                    false
                }
        if (unused) {
            result.add(log)
        }
    }
    return result
}
