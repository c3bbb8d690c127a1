/*
 * Creates the single shared manager on demand, and removes the ownership keys from the shared map
 * only for the token that still holds them.
 */
package app.filesystem

import android.content.Context
import com.samsung.systemui.splugins.almenex.AlmeNexStaticValue

object RenneTiaOwnerHelper {

    @JvmStatic
    fun getOrCreate(
        sysUiContext: Context,
        pluginContext: Context,
        ownerToken: String,
        isSupport: () -> Boolean
    ): RenneTiaManager {
        // The second read under the lock stops two callers from each creating a manager; the first
        // caller's token is kept.
        return RenneTiaManager.instance ?: synchronized(RenneTiaManager.lock) {
            RenneTiaManager.instance ?: RenneTiaManager(
                sysUiContext, pluginContext, ownerToken, isSupport
            ).also {
                RenneTiaManager.instance = it
            }
        }
    }

    @JvmStatic
    fun clearOwner(token: String) {
        synchronized(AlmeNexStaticValue.sHashMap) {
            val currentOwnerToken = AlmeNexStaticValue.sHashMap.get(RenneTiaManager.OWNER_TOKEN_KEY) as? String
            // A token that lost the election cannot clear the newer owner's keys.
            if (token == currentOwnerToken) {
                AlmeNexStaticValue.sHashMap.remove(RenneTiaManager.OWNER_TOKEN_KEY)
                AlmeNexStaticValue.sHashMap.remove(RenneTiaManager.OWNER_UPDATE_TIME_KEY)
            }
        }
    }
}
