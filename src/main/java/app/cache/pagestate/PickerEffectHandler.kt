/*
 * Carries out picker effects: opening an image picker in an external gallery app, capturing a
 * widget thumbnail, dismissing, or showing a snackbar message. The gallery launch runs at once and
 * only logs failures, while capture and snackbar run as coroutines in the given scope. During a
 * capture the config is published in the shared result state and cleared afterwards, and the
 * result is passed to the picked callback.
 */
package app.cache.pagestate

import android.content.Intent
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.material3.SnackbarHostState
import app.model.WidgetConfig
import capturecontroller.CapturableController
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PickerEffectHandler(
    private val launcher: PackageEntry,
    private val scope: CoroutineScope,
    private val onDismiss: () -> Unit,
    private val resultState: MutableState<WidgetConfig?>,
    private val repository: CapturableController,
    private val onPicked: (StickerEvent) -> Unit,
    private val navigator: SnackbarHostState
) : (PickerEffect) -> Unit {

    override fun invoke(effect: PickerEffect) {
        when (effect) {
            is LaunchGallery -> {
                // Any exception from building or launching the intent is caught and logged, so
                // this effect never throws to its caller.
                runCatching {

                    val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                        type = "image/*"

                        setClassName(
                            "com.sec.android.gallery3d",
                            "com.samsung.android.gallery.app.activity.external.GalleryExternalActivity"
                        )

                        putExtra("caller-package", launcher.packageName)

                        putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                        flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }

                    // With no launcher info the intent is not sent, and nothing is logged.
                    launcher.info?.launch(intent)
                }.onFailure { e ->
                    Log.e("FS.GalleryLauncher", "Failed to launch Gallery picker", e)
                }
            }

            is CaptureWidgetThumbnail -> {

                // Set before the coroutine starts, so the config is already in place during the
                // delay below.
                resultState.value = effect.config

                scope.launch {
                    // The capture is requested only after a 100 ms delay, so the pending widget
                    // has been drawn into the layer.
                    delay(100L)
                    // Any failure yields a null bitmap.
                    val bitmap = try {
                        repository.captureAsync().await()
                    } catch (e: CancellationException) {
                        // Rethrown so that cancelling the scope stops the coroutine; in that case
                        // the state is not cleared and no event is sent.
                        throw e
                    } catch (e: Throwable) {
                        null
                    }
                    resultState.value = null
                    onPicked(CaptureThumbnail(bitmap))
                }
            }

            is DismissEffect -> onDismiss()

            is NavigateEffect -> {
                // showSnackbar suspends until the message is dismissed, so it runs in its own
                // coroutine.
                scope.launch { navigator.showSnackbar(effect.message) }
            }
        }
    }
}
