/*
 * Turns one-shot selector effects into side effects. Navigation is forwarded to the supplied
 * callback, and store requests launch an external view intent. Sync requests run the sync message
 * in the given coroutine scope, and the running job is kept in the shared MutableState so that a
 * later Sync can cancel it first.
 */
package app.prilevia

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implements a function type, so an instance can be passed directly wherever an effect callback is
 * expected.
 */
internal class EffectHandler(
    private val scope: CoroutineScope,
    private val onNavigate: (String) -> Unit,
    private val context: Context,
    private val resultState: MutableState<Job?>,
    private val snackbarState: SnackbarHostState,
) : (SelectorEffect) -> Unit {
    override fun invoke(effect: SelectorEffect) {
        when (effect) {
            is SelectorEffect.Navigate -> onNavigate(effect.route)
            is SelectorEffect.GoToStore -> {
                val packageName = context.packageName
                // The URI embeds this app's own package name. FLAG_ACTIVITY_NEW_TASK lets
                // startActivity work even when the context is not an activity.
                val intent = Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("samsungapps://ProductDetail/$packageName/?STUB=true"))
                    .putExtra("type", "review")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    // No app can open the store link; nothing else to do.
                }
            }
            is SelectorEffect.Sync -> {
                // cancel existing execution
                resultState.value?.cancel()
                // start new
                resultState.value = scope.launch {
                    // Runs in the screen's composition scope, so the job also ends when the screen
                    // leaves composition, not only when a newer Sync replaces it.
                    showSyncMessage(snackbarState, context)
                }
            }
        }
    }
}
