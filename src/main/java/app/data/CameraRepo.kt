/*
 * Holds the context and the camera callback thread and handler, which CameraMonitorStarter sets
 * and clears.
 */
package app.data

import android.content.Context
import android.os.Handler
import android.os.HandlerThread

class CameraRepo(
    val context: Context,
) {
    var cameraThread: HandlerThread? = null
    var handler: Handler? = null
}
