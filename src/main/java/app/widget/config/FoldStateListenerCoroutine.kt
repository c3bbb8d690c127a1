/*
 * Registers a fold-state listener on a dedicated handler thread for the lifetime of one
 * callbackFlow collection, and tears both down when the flow closes. run stores the thread and
 * handler on the shared FoldStateHolder, so the static stopFoldListener can later quit and clear
 * them.
 */
package app.widget.config

import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import com.samsung.android.view.SemWindowManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import app.model.FoldState

class FoldStateListenerCoroutine(
    private val appIOThreadHolder: FoldStateHolder
) {
    /**
     * run suspends in awaitClose until the collection is cancelled. If setup throws, the channel
     * is closed with that exception, and awaitClose then runs the teardown at once.
     */
    suspend fun run(host: ProducerScope<FoldState>) {
        val listener = FoldStateAdapter(host, appIOThreadHolder)
        try {
            with(appIOThreadHolder) {
                handlerThread = HandlerThread("FoldObserverThread").apply {
                    start()
                }
                val looper = handlerThread?.looper
                // A null looper leaves handler null, and that null is passed on to
                // registerFoldStateListener.
                handler = looper?.let { Handler(it) }

                SemWindowManager.getInstance().registerFoldStateListener(listener, handler)
                Log.i("FS.FoldState", "Start FoldState monitoring")
            }
        } catch (exception: Exception) {
            host.close(exception)
        }

        host.awaitClose { stopFoldListener(listener, appIOThreadHolder) }
    }

    companion object {
        /**
         * Teardown exceptions are swallowed, so a failed unregister also skips quitting the thread
         * and clearing the fields. quitSafely lets messages that are already due be handled before
         * the looper stops.
         */
        fun stopFoldListener(listener: FoldStateAdapter, holder: FoldStateHolder) {
            try {
                SemWindowManager.getInstance().unregisterFoldStateListener(listener)

                holder.handlerThread?.quitSafely()
                holder.handlerThread = null
                holder.handler = null
                Log.i("FS.FoldState", "Stop fold listener")
            } catch (exception: Exception) {
            }
        }
    }
}
