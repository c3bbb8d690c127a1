package priretor.flow

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.unit.toIntSize
import capturecontroller.CapturableController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class ControllerBinding(controller: CapturableController):
    Modifier.Node(), DrawModifierNode {
    val stateFlow: MutableStateFlow<CapturableController> = MutableStateFlow(controller)
    val mutex: Mutex = Mutex()

    // Records the content into the controller's layer while the lock is free; otherwise draws it directly.
    override fun ContentDrawScope.draw() {
        try {
            // Recording is skipped when the layer is released or tryLock() returns false; the
            // finally releases the lock only on the path where tryLock() succeeded.
            if (!stateFlow.value.graphicsLayer.isReleased && mutex.tryLock()) {
                try {
                    // DrawScope.record (not GraphicsLayer.record(density, ...)): it points this
                    // scope's canvas at the layer while the block runs, so drawContent() draws into it.
                    stateFlow.value.graphicsLayer.record(size.toIntSize()) { this@draw.drawContent() }
                    drawLayer(stateFlow.value.graphicsLayer)
                } finally {
                    mutex.unlock()
                }
                return
            }
            drawContent()
        } catch (ignored: IllegalStateException) {
            drawContent()
        }
    }

    override fun onAttach() {
        coroutineScope.launch {
            // A new controller replaces the requests of the old one.
            stateFlow
                .transformLatest { emitAll(it.captureRequests) }
                .collect { request ->
                    val deferred = request.imageBitmapDeferred
                    try {
                        // Taking the node's lock keeps this render from overlapping the
                        // recording above, which only records while it can get the lock.
                        mutex.lock()
                        try {
                            deferred.complete(stateFlow.value.graphicsLayer.toImageBitmap())
                        } finally {
                            // Released in finally so a throwing render never leaves the lock held.
                            mutex.unlock()
                        }
                    } catch (e: Throwable) {
                        // Any failure completes the request with the error instead of reaching
                        // the collector's caller.
                        deferred.completeExceptionally(e)
                    }
                }
        }
    }

    fun updateController(controller: CapturableController) {
        stateFlow.value = controller
    }
}
