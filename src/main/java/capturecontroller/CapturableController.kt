package capturecontroller

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Captures the content marked with Modifier.capturable: the content is recorded into [graphicsLayer]
 * on every draw, and each request is answered with that layer's bitmap by the bound node.
 */
class CapturableController(val graphicsLayer: GraphicsLayer) {
    private val requests = MutableSharedFlow<CaptureRequest>(extraBufferCapacity = 1)

    /** Requests the bound node collects; a request made while no node is bound waits for one. */
    val captureRequests: SharedFlow<CaptureRequest> = requests.asSharedFlow()

    fun captureAsync(): Deferred<ImageBitmap> {
        val deferred = CompletableDeferred<ImageBitmap>()
        requests.tryEmit(CaptureRequest(deferred))
        return deferred
    }
}

/** One capture: the node completes [imageBitmapDeferred] with the bitmap or the failure. */
class CaptureRequest(val imageBitmapDeferred: CompletableDeferred<ImageBitmap>)
