/*
 * Builds, once per holder, an owner handle whose token is unique to this holder and whose update
 * time ranks it in the owner election.
 */
package app.filesystem

import android.content.Context
import android.util.Log
import com.samsung.android.almenex.AlmeNexImpl

class OwnerTokenHolder(owner: AlmeNexImpl, pluginContext: Context) {

    @Volatile
    var active = false
        internal set

    val handle: OwnerHandle = run {
        val lastUpdateTime = try {
            pluginContext.packageManager.getPackageInfo(pluginContext.packageName, 0).lastUpdateTime
        } catch (e: Exception) {
            Log.w("FS.Manager", "Failed to read plugin lastUpdateTime", e)
            // A failed lookup ranks this holder at 0, so it loses the election against any current
            // owner with a non-negative update time.
            0L
        }
        val token = System.identityHashCode(owner).toString(16) +
                ":" + lastUpdateTime + ":" + System.nanoTime()
        OwnerHandle(token, lastUpdateTime)
    }
}
