package app.priretor.widget

import android.content.ContentResolver
import android.net.Uri
import android.util.Log
import app.model.WidgetConfig
import app.widget.config.RenneTiaViewerDataSource
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * RenneTiaViewerCoroutine's role for the viewer data source: after a load, copies the widgets'
 * background images from the provider into the viewer's cache directory.
 */
class ViewerFileCacheTask(
    private val widgets: List<WidgetConfig>,
    private val dataSource: RenneTiaViewerDataSource,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        dataSource.cacheFiles(widgets)
    }
}

private fun RenneTiaViewerDataSource.cacheFiles(widgets: List<WidgetConfig>) {
    val cacheDir = resourcesPath
    // Widgets with no background image name are skipped. An empty list still creates the directory.
    val fileSaveList = widgets.mapNotNull { it.backgroundImageName }
    // If the directory cannot be made, no copy runs.
    if (!viewerDirPath(cacheDir)) {
        return
    }
    cacheRenneTiaFiles(fileSaveList, cacheDir, context.contentResolver)
}

private fun viewerDirPath(cacheDir: String): Boolean {
    val destDir = File(cacheDir)
    if (!destDir.exists()) {
        val success = destDir.mkdirs()
        if (!success) {
            Log.e("FS.RenneTiaViewerDataSource", "Failed to create cache directory: ${destDir.absolutePath}")
            return false
        }
    }
    return true
}

private fun cacheRenneTiaFiles(
    widgets: List<String>,
    cacheDir: String,
    resolver: ContentResolver,
) {
    widgets.forEach { fileName ->
        val srcUri = Uri.parse("content://com.samsung.android.rennetia.provider.RenneTiaContentProvider/$fileName")
        try {
            val destFile = File(File(cacheDir), fileName)
            // A file already in the cache directory is never fetched again, even if the provider's
            // copy has changed since.
            if (destFile.exists()) {
                return@forEach
            }
            // When the resolver returns no stream, nothing is opened for writing, so no empty file
            // is left behind.
            resolver.openInputStream(srcUri)?.use { input ->
                destFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: Exception) {
            Log.w("FS.RenneTiaViewerDataSource", "Failed to cache file: ${e.message}")
            File(File(cacheDir), fileName).delete()
        }
    }
}
