/*
 * Starts camera state monitoring for a producer channel. A handler thread is started and its
 * Handler is stored on the shared CameraRepo, then a CameraStateCallback is registered so that
 * each state it reports is sent into the channel. The call then suspends in awaitClose. When the
 * channel closes, stopMonitor unregisters that callback and quits and clears the thread and
 * handler.
 */
package app.data

import android.content.Context
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import app.model.CameraState
import com.samsung.android.hardware.camera2.SemCameraDeviceStateCallback
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class CameraMonitorStarter(private val repo : CameraRepo) {
    suspend operator fun invoke(scope : ProducerScope<CameraState>) {
        val callback = CameraStateCallback {
            // trySend never suspends, so a state sent into a full or closed channel is dropped
            // instead of blocking the callback thread.
            scope.trySend(it)
        }
        try {
            repo.cameraThread = HandlerThread("CameraCallbackHandlerThread")
            repo.cameraThread?.start()
            repo.handler = repo.cameraThread?.looper?.let { Handler(it) }
            val cameraManager = repo.context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            Log.d("FS.CameraRepo" , "Start camera monitor")
            SemCameraDeviceStateCallback.register(cameraManager, callback, repo.handler)
        } catch (e: Exception) {
            // awaitClose below still runs after this, so any partial setup is torn down.
            scope.close(e)
        }
        scope.awaitClose {
            stopMonitor(repo, callback)
        }
    }

    companion object {
        private fun stopMonitor(repo: CameraRepo, callback: CameraStateCallback) {
            try {
                val cameraManager =
                    repo.context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                SemCameraDeviceStateCallback.unregister(cameraManager, callback)
                repo.cameraThread?.quitSafely()
                repo.cameraThread = null
                repo.handler = null
                Log.d("FS.CameraRepo", "Stop camera monitor")
            } catch (_: Exception) {}
        }
    }
}
