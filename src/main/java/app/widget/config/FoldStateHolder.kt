/*
 * Exposes the device fold state as a StateFlow whose listener is active only while collectors
 * exist; it is seeded with a synchronous isFolded() check at construction.
 */
package app.widget.config

import android.os.Handler
import android.os.HandlerThread
import com.samsung.android.view.SemWindowManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn
import app.model.FoldState

class FoldStateHolder(appIOScope: CoroutineScope) {

    /**
     * Both fields are set by FoldStateListenerCoroutine.run and cleared by stopFoldListener. They
     * are null before the first collection and after teardown.
     */
    var handler: Handler? = null
    var handlerThread: HandlerThread? = null

    /**
     * WhileSubscribed() with no timeout stops the callbackFlow as soon as the last collector
     * leaves, which triggers awaitClose and unregisters the listener; the next collector starts a
     * new thread.
     */
    val foldState: StateFlow<FoldState> = callbackFlow {
        FoldStateListenerCoroutine(this@FoldStateHolder).run(this)
    }.stateIn(
        appIOScope,
        SharingStarted.WhileSubscribed(),
        if (SemWindowManager.getInstance().isFolded()) FoldState.FOLDED else FoldState.UNFOLD
    )
}
