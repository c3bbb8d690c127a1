/*
 * Runs one of three repository jobs as a suspending function of a coroutine scope, chosen by the
 * mode passed in. Mode 0 copies every name in StickerAssets.allGifs from the app's assets into a
 * files subdirectory, then runs the repository's migration check. Mode 1 returns the first
 * DataStore value after it goes through FlowMapper. Any other mode returns the first raw DataStore
 * value.
 */
package app.widget.config

import android.util.Log
import app.camera.StickerAssets
import app.priretor.widget.FlowMapper
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class AssetCopier(private val owner: WidgetConfigRepository, private val mode: Int) : suspend (CoroutineScope) -> Any? {

        // Copies each bundled asset into the app's files directory, skipping files that are already there.
        private fun copyAssets() {
            val context = owner.context

            // Each name has its own try, so a failure is logged and the loop moves on to the next
            // name without throwing.
            StickerAssets.allGifs.forEach { assetFileName ->
                try {
                    val resourcesDir = File(context.filesDir.toString() + "/rennetia_resources")

                    val resourceTargetFile = File(resourcesDir, assetFileName)

                    // Only existence is checked, so a file that is already present is never
                    // overwritten.
                    if (resourceTargetFile.exists()) {
                        Log.d("FS.WidgetConfigDataStoreImpl", "File already exists: $assetFileName")
                    } else {

                        if (!resourcesDir.exists()) {
                            resourcesDir.mkdirs()
                        }

                        // use closes both streams whether copyTo finishes or throws.
                        context.assets.open("rennetia/$assetFileName").use { inputStream ->
                            FileOutputStream(resourceTargetFile).use { outputStream ->
                                inputStream.copyTo(outputStream)
                            }
                        }

                        Log.d("FS.WidgetConfigDataStoreImpl", "Successfully copied asset '$assetFileName' to files directory as '$assetFileName'")
                    }
                } catch (e: Exception) {
                    Log.e("FS.WidgetConfigDataStoreImpl", "Unexpected error while copying asset", e)
                }
            }
        }

    override suspend operator fun invoke(p1: CoroutineScope): Any? {
        when (this.mode) {
            0 -> {
                copyAssets()
                // The migration check runs once the loop has tried every name, whatever each
                // copy's outcome.
                WidgetConfigRepository.runMigrationCheck(owner)
                return Unit
            }
            1 -> {
                val dataStore = owner.dataStore
                val flow = dataStore.data
                // first suspends until the mapped flow emits once, then stops collecting it.
                val mapped = FlowMapper(flow, 5).first()
                return mapped
            }
        }
        val dataStore = owner.dataStore
        val flow = dataStore.data
        val result = flow.first()
        return result
    }
}
