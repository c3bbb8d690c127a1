package di

import android.content.Context
import app.helper.ManualDiContainer
import java.lang.ref.WeakReference

/**
 * Holds the plug-in side's DI container from the RenneTia manager's initialize2 until its dispose.
 */
object DiHolder {
    @JvmField
    val lock = Any()

    // Written under lock.
    @Volatile
    @JvmField
    var container: ManualDiContainer? = null

    // Keeps a container that is already there, so a second manager shares its instances.
    @JvmStatic
    fun initialize(context: Context) {
        synchronized(lock) {
            if (container == null) {
                container = ManualDiContainer(WeakReference(context))
            }
        }
    }
}
