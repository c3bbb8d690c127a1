package capturecontroller

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Captures the content marked with Modifier.capturable: the content is recorded into [graphicsLayer]
 * on every draw, and each request is answered with that layer's bitmap by the bound node.
 */
class CapturableController(val graphicsLayer: GraphicsLayer) {
    // A channel, not a shared flow: a shared flow drops what is emitted while nobody collects.
    private val requests = Channel<CaptureRequest>(Channel.UNLIMITED)

    /** Requests the bound node collects; a request made while no node is bound waits for one. */
    val captureRequests: Flow<CaptureRequest> = requests.receiveAsFlow()

    fun captureAsync(): Deferred<ImageBitmap> {
        val deferred = CompletableDeferred<ImageBitmap>()
        requests.trySend(CaptureRequest(deferred))
        return deferred
    }
}

/** One capture: the node completes [imageBitmapDeferred] with the bitmap or the failure. */
class CaptureRequest(val imageBitmapDeferred: CompletableDeferred<ImageBitmap>)
